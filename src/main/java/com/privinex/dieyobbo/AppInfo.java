/*
 * Data for one list row, where headerId selects the row's sticky header.
 */
package com.privinex.dieyobbo;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public final class AppInfo {
    Drawable icon;
    String label;
    Intent intent;
    int headerId;
}
