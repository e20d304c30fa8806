/*
 * onReceive checks the shortcut extras, then findFreeCell reads every favorites row into an
 * occupancy grid and picks a cell. The new row gets the next _id, the intent in its URI string
 * form, a 1x1 span, and the icon as PNG bytes or as a package and resource name. When no cell is
 * free, a toast is shown and nothing is inserted.
 */
package com.privinex.launcher2;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Parcelable;

import java.io.ByteArrayOutputStream;

/**
 * Receives the install-shortcut broadcasts (from CreateShortcutActivity, the custom-icon dialog
 * and other apps) and stores each shortcut in the first free cell of the desktop pages, as a row
 * of the favorites table that LauncherModel reads.
 */
public class InstallShortcutReceiver extends BroadcastReceiver {

    /** itemType of a shortcut row; iconType of an icon given as a bitmap or as a resource. */
    static final int ITEM_TYPE_SHORTCUT = 1;
    static final int ICON_TYPE_RESOURCE = 0;
    static final int ICON_TYPE_BITMAP = 1;

    @Override
    public void onReceive(Context context, Intent data) {
        Intent intent = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        String name = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
        // A broadcast without a target intent or a label is dropped with no feedback.
        if (intent == null || name == null) {
            return;
        }
        // The cell is searched before the row is built, so a full desktop stores nothing.
        int[] cell = findFreeCell(context);
        if (cell == null) {
            Utilities.showToast(context, context.getString(R.string.shortcut_no_room));
            return;
        }
        ContentValues values = new ContentValues();
        // The new _id is one above the largest _id in the table. An empty table gives 0 + 1 = 1.
        values.put("_id", ((LauncherApplication) context.getApplicationContext()).getProvider().getLastInsertId() + 1);
        values.put("title", name);
        // toUri(0) turns the intent into the string kept in the TEXT column.
        values.put("intent", intent.toUri(0));
        values.put("container", ShortcutItemInfo.CONTAINER_DESKTOP);
        // The cell array is ordered {screen, cellX, cellY}, as findFreeCell returns it.
        values.put("screen", cell[0]);
        values.put("cellX", cell[1]);
        values.put("cellY", cell[2]);
        values.put("spanX", 1);
        values.put("spanY", 1);
        values.put("itemType", ITEM_TYPE_SHORTCUT);
        Parcelable icon = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
        Parcelable iconResource = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
        // A bitmap icon is used before a resource icon when both are sent. With neither, the icon
        // columns stay unset.
        if (icon instanceof Bitmap) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ((Bitmap) icon).compress(Bitmap.CompressFormat.PNG, 100, out);
            values.put("iconType", ICON_TYPE_BITMAP);
            values.put("icon", out.toByteArray());
        } else if (iconResource instanceof Intent.ShortcutIconResource) {
            values.put("iconType", ICON_TYPE_RESOURCE);
            values.put("iconPackage", ((Intent.ShortcutIconResource) iconResource).packageName);
            values.put("iconResource", ((Intent.ShortcutIconResource) iconResource).resourceName);
        }
        context.getContentResolver().insert(LauncherSettings.CONTENT_URI, values);
    }

    /**
     * The first cell (by page, row, column) that no desktop item covers, as {screen, cellX, cellY};
     * null when every page is full.
     */
    private static int[] findFreeCell(Context context) {
        // The grid is sized from the current cell counts and page count, so rows placed outside
        // these bounds are not counted.
        int countX = LauncherModel.getCellCountX();
        int countY = LauncherModel.getCellCountY();
        int screens = Launcher.screenCount;
        boolean[][][] used = new boolean[screens][countX][countY];
        ContentResolver resolver = context.getContentResolver();
        Cursor c = resolver.query(LauncherSettings.CONTENT_URI,
                new String[] {"container", "screen", "cellX", "cellY", "spanX", "spanY"},
                null, null, null);
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    int screen = c.getInt(1);
                    // Rows in other containers, and rows whose page index falls outside
                    // 0..screens-1, are skipped, so they cannot index past the array.
                    if (c.getInt(0) != ShortcutItemInfo.CONTAINER_DESKTOP || screen < 0 || screen >= screens) {
                        continue;
                    }
                    // Each cell of the item's span is marked, clipped at the grid edge. For
                    // example, cellX 3 with spanX 2 on a 4-wide grid marks only x = 3.
                    for (int x = c.getInt(2); x < c.getInt(2) + c.getInt(4) && x < countX; x++) {
                        for (int y = c.getInt(3); y < c.getInt(3) + c.getInt(5) && y < countY; y++) {
                            used[screen][x][y] = true;
                        }
                    }
                }
            } finally {
                c.close();
            }
        }
        // The scan runs page first, then row, then column. For example, if page 0 is full and page
        // 1 has only (0,0) taken, the result is {1, 1, 0}.
        for (int screen = 0; screen < screens; screen++) {
            for (int y = 0; y < countY; y++) {
                for (int x = 0; x < countX; x++) {
                    if (!used[screen][x][y]) {
                        return new int[] {screen, x, y};
                    }
                }
            }
        }
        // This is reached only when every cell of every page is marked.
        return null;
    }
}
