package com.privinex.launcher2;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;

/**
 * One item on a desktop page: a row of the favorites table.
 */
public class ShortcutItemInfo {

    /** container of an item placed on a desktop page; other values are the dock or a folder. */
    public static final int CONTAINER_DESKTOP = -100;

    public long id = -1;
    public String title;
    public Intent intent;
    public int container = CONTAINER_DESKTOP;
    public int screen;
    public int cellX;
    public int cellY;
    public int spanX = 1;
    public int spanY = 1;
    public int itemType;
    /** The shortcut's own icon from its row, or null to show the icon of the app it opens. */
    public Bitmap icon;

    /** The package an intent opens, from its component or else its package; null for none. */
    public static String getPackageName(Intent intent) {
        if (intent == null) {
            return null;
        }
        ComponentName component = intent.getComponent();
        return component != null ? component.getPackageName() : intent.getPackage();
    }
}
