/*
 * Tests DataProvider through the application's ContentResolver. Inserting one row past ITEM_LIMIT
 * must drop the oldest ITEM_CLEAR rows, and DBUtils.clearTables must empty the tables while
 * leaving them able to take inserts. count runs an unfiltered query and always closes its cursor
 * in finally.
 */
package com.privinex.launcher2.newsfeed.models;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.privinex.launcher2.newsfeed.utils.dbutils.DBUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataProviderTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    private int count(android.net.Uri uri) {
        Cursor c = resolver.query(uri, null, null, null, null);
        try {
            return c.getCount();
        } finally {
            c.close();
        }
    }

    @Test
    public void anInsertPastTheLimitDropsTheOldestRows() {
        // ITEM_LIMIT + 1 inserts go exactly one past the limit, so trimming happens once.
        for (int i = 1; i <= DataProvider.ITEM_LIMIT + 1; i++) {
            ContentValues v = new ContentValues();
            v.put("tag_id", i);
            v.put("tag_name", "tag" + i);
            resolver.insert(DataProvider.TAG_TABLE_CONTENT_URI, v);
        }
        Cursor c = resolver.query(DataProvider.TAG_TABLE_CONTENT_URI, new String[] {"tag_id"}, null, null, "tag_id ASC");
        // For instance, if ITEM_LIMIT were 100 and ITEM_CLEAR 20, 81 rows would remain.
        assertEquals(DataProvider.ITEM_LIMIT + 1 - DataProvider.ITEM_CLEAR, c.getCount());
        c.moveToFirst();
        // The lowest remaining tag_id is ITEM_CLEAR + 1, so the dropped rows are ids 1 to
        // ITEM_CLEAR, the first ones inserted.
        assertEquals(DataProvider.ITEM_CLEAR + 1, c.getInt(0));
        c.close();
    }

    @Test
    public void clearingTheCacheEmptiesEveryTableAndKeepsThemUsable() {
        ContentValues v = new ContentValues();
        v.put("_id", 7);
        v.put("title", "kept?");
        resolver.insert(DataProvider.ARTICLE_TABLE_CONTENT_URI, v);
        v = new ContentValues();
        v.put("_id", 8);
        // The event row sets only _id 8, and these same values are inserted into the article table
        // after clearing.
        resolver.insert(DataProvider.EVENT_TABLE_CONTENT_URI, v);

        DBUtils.clearTables(RuntimeEnvironment.getApplication());

        assertEquals(0, count(DataProvider.ARTICLE_TABLE_CONTENT_URI));
        assertEquals(0, count(DataProvider.EVENT_TABLE_CONTENT_URI));
        // A successful insert after clearTables shows the article table still exists and accepts
        // rows.
        resolver.insert(DataProvider.ARTICLE_TABLE_CONTENT_URI, v);
        assertEquals(1, count(DataProvider.ARTICLE_TABLE_CONTENT_URI));
    }
}
