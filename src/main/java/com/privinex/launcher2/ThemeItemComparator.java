package com.privinex.launcher2;

import java.util.Comparator;

/**
 * Orders featured themes by their position in the locale's list.
 */
final class ThemeItemComparator implements Comparator<FeaturedTheme> {

    @Override
    public int compare(FeaturedTheme item1, FeaturedTheme item2) {
        return item1.index < item2.index ? -1 : (item1.index == item2.index ? 0 : 1);
    }
}
