/*
 * Holds one app's title, launch intent and icon together with the HomeeSettingActivity it was
 * created for.
 */
package com.privinex.launcher2;

import android.content.Intent;
import android.graphics.drawable.Drawable;

final class AppEntry {

    public AppEntry(HomeeSettingActivity activity, String title, Intent intent, Drawable icon)
    {
        this.activity = activity;
        this.title = title;
        this.intent = intent;
        this.icon = icon;
    }

    String title;
    private Intent intent;
    Drawable icon;
	final HomeeSettingActivity activity;
}
