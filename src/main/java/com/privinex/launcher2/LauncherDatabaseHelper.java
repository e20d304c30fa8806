/*
 * Owns the launcher.db file and the schema of the favorites table. getLastInsertId supplies the
 * next _id both here and in InstallShortcutReceiver. loadFavorites fills the table from an XML
 * layout resource, one 1x1 desktop app shortcut per favorite tag. The database stays at version 1,
 * and onUpgrade changes nothing.
 */
package com.privinex.launcher2;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.xmlpull.v1.XmlPullParser;

/**
 * The launcher database: the favorites table of the desktop items. A new database marks the
 * default layout as still to load (LauncherProvider.loadDefaultWorkspaceIfNeeded).
 */
class LauncherDatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "launcher.db";
    private static final int DATABASE_VERSION = 1;
    /** itemType of an app shortcut. */
    static final int ITEM_TYPE_APPLICATION = 0;

    private final Context context;

    LauncherDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // appWidgetId defaults to -1 for rows that are not widgets. The other columns are the ones
        // InstallShortcutReceiver and loadFavorites write.
        db.execSQL("CREATE TABLE " + LauncherSettings.TABLE_FAVORITES + " ("
                + "_id INTEGER PRIMARY KEY, title TEXT, intent TEXT, container INTEGER,"
                + " screen INTEGER, cellX INTEGER, cellY INTEGER, spanX INTEGER, spanY INTEGER,"
                + " itemType INTEGER, appWidgetId INTEGER NOT NULL DEFAULT -1,"
                + " iconType INTEGER, iconPackage TEXT, iconResource TEXT, icon BLOB, uri TEXT)");
        // The flag is set right after the table exists, in the prefs file LauncherApplication
        // names. commit writes it before onCreate returns.
        context.getSharedPreferences(LauncherApplication.getPrefsName(), Context.MODE_PRIVATE)
                .edit().putBoolean("DB_CREATED_BUT_DEFAULT_WORKSPACE_NOT_LOADED", true).commit();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * getWritableDatabase opens or creates the file, so the first call here runs onCreate.
     */
    SQLiteDatabase getDatabase() {
        return getWritableDatabase();
    }

    /** The largest _id in use; a new row takes the next one. */
    long getLastInsertId() {
        // MAX(_id) is read fresh on every call, so each insert between calls raises the next id.
        Cursor c = getDatabase().rawQuery("SELECT MAX(_id) FROM "
                + LauncherSettings.TABLE_FAVORITES, null);
        try {
            // With no row to read, 0 is returned, so the first id is 1.
            return c.moveToFirst() ? c.getLong(0) : 0;
        } finally {
            c.close();
        }
    }

    /**
     * Adds each &lt;favorite packageName className screen x y/&gt; of the layout to the
     * favorites table and returns how many it added.
     */
    int loadFavorites(SQLiteDatabase db, int workspaceResourceId) {
        int added = 0;
        XmlResourceParser parser = context.getResources().getXml(workspaceResourceId);
        try {
            // Pull events are walked until the end of the document.
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                // Only start tags named favorite count. Other tags and text events are skipped.
                if (type != XmlPullParser.START_TAG || !"favorite".equals(parser.getName())) {
                    continue;
                }
                ComponentName cn = new ComponentName(parser.getAttributeValue(null, "packageName"),
                        parser.getAttributeValue(null, "className"));
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setComponent(cn);
                // NEW_TASK is needed to start the app from the launcher. RESET_TASK_IF_NEEDED
                // brings an existing task back to its root state.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                String title;
                // The label comes from the installed activity. If the component is not installed,
                // the lookup throws and that entry is skipped, so uninstalled apps in the layout
                // add no row.
                try {
                    title = context.getPackageManager().getActivityInfo(cn, 0)
                            .loadLabel(context.getPackageManager()).toString();
                } catch (Exception e) {
                    continue;
                }
                ContentValues values = new ContentValues();
                // Ids follow the rows inserted so far. Three favorites in an empty table get 1, 2
                // and 3.
                values.put("_id", getLastInsertId() + 1);
                values.put("title", title);
                values.put("intent", intent.toUri(0));
                values.put("container", ShortcutItemInfo.CONTAINER_DESKTOP);
                // A missing or non-numeric screen, x or y attribute makes parseInt throw, which
                // the catch below turns into a RuntimeException.
                values.put("screen", Integer.parseInt(parser.getAttributeValue(null, "screen")));
                values.put("cellX", Integer.parseInt(parser.getAttributeValue(null, "x")));
                values.put("cellY", Integer.parseInt(parser.getAttributeValue(null, "y")));
                values.put("spanX", 1);
                values.put("spanY", 1);
                values.put("itemType", ITEM_TYPE_APPLICATION);
                // insert returns -1 on failure, and ids start at 1, so only stored rows are
                // counted.
                if (db.insert(LauncherSettings.TABLE_FAVORITES, null, values) > 0) {
                    added++;
                }
            }
        } catch (Exception e) {
            // Any parse, read or number error aborts the load. Rows inserted before the error stay
            // in the table.
            throw new RuntimeException("Bad default workspace", e);
        } finally {
            // The parser is closed on both success and failure.
            parser.close();
        }
        // This count excludes skipped entries, such as uninstalled apps.
        return added;
    }
}
