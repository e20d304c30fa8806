package com.privinex.launcher2;

import android.graphics.drawable.Drawable;

/**
 * A featured theme: its position in the locale's list, its package, label and preview.
 */
public class FeaturedTheme {
    public final int index;
    public final String packageName;
    public final String label;
    public final Drawable icon;

    public FeaturedTheme(int index, String packageName, String label, Drawable icon) {
        this.index = index;
        this.packageName = packageName;
        this.label = label;
        this.icon = icon;
    }
}
