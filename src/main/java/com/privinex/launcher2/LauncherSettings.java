package com.privinex.launcher2;

import android.net.Uri;

/**
 * The launcher database's favorites table (served by LauncherProvider) and the settings that
 * other parts keep under this name.
 */
public class LauncherSettings {

    static final String AUTHORITY = "com.privinex.launcher2.settings";
    static final String TABLE_FAVORITES = "favorites";

    /** The favorites table; a row's URI appends its _id. */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_FAVORITES);

    public static Uri getContentUri(long id) {
        return Uri.parse("content://" + AUTHORITY + "/" + TABLE_FAVORITES + "/" + id);
    }
}
