package com.privinex.launcher2;

import java.util.Comparator;

/**
 * Orders featured themes by their position in the locale's list.
 */
final class ThemeItemComparator implements Comparator<ThemeItem2> {

    @Override
    public int compare(ThemeItem2 item1, ThemeItem2 item2) {
        return item1.index < item2.index ? -1 : (item1.index == item2.index ? 0 : 1);
    }
}
