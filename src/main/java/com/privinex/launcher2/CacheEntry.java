/*
 * Mutable label and icon pair that AppIconCache stores per component.
 */
package com.privinex.launcher2;

import android.graphics.Bitmap;

final class CacheEntry {

    CacheEntry() {
    }

    public Bitmap icon;
    public String label;
}
