package com.privinex.launcher2;

import android.content.Intent;
import android.graphics.drawable.Drawable;

/**
 * One app row: label, launch intent and icon.
 */
final class AppEntry {

    public AppEntry(HomeeSettingActivity homeesettingactivity, String s, Intent intent1, Drawable drawable)
    {
        activity = homeesettingactivity;
        title = s;
        intent = intent1;
        icon = drawable;
    }

    String title;
    private Intent intent;
    Drawable icon;
	final HomeeSettingActivity activity;
}
