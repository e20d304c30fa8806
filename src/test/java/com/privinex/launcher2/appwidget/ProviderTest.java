/*
 * Exercises the launcher's content provider through a ContentResolver, using the search history
 * table. The test inserts two rows and reads them back newest first, queries one row through its
 * id URI, and updates and deletes by selection. It then calls the DELETE_ALL URI and expects the
 * table to be empty. Each step depends on the rows left by the step before.
 */
package com.privinex.launcher2.appwidget;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class ProviderTest {

    private static final Uri HISTORY = Uri.parse("content://com.privinex.launcher2/DB_DATA/SEARCH_HISTORY");

    private static void add(ContentResolver r, String query, long time) {
        ContentValues v = new ContentValues();
        v.put("query", query);
        v.put("timestamp", time);
        // insert returns the new row's URI. A null URI would mean the provider refused the row.
        assertNotNull(r.insert(HISTORY, v));
    }

    @Test
    public void providerStoresAndReturnsRows() {
        ContentResolver r = RuntimeEnvironment.getApplication().getContentResolver();
        add(r, "maps", 100L);
        add(r, "news", 200L);
        Cursor c = r.query(HISTORY, new String[] {"_id", "query"}, null, null, "timestamp DESC");
        // The timestamps are 100 and 200, so "timestamp DESC" puts "news" first. Column 1 is
        // "query" because of the projection order.
        assertEquals(2, c.getCount());
        c.moveToFirst();
        assertEquals("news", c.getString(1));
        long newsId = c.getLong(0);
        c.close();

        // A row's own URI narrows the query to it; update and delete take a selection.
        c = r.query(Uri.withAppendedPath(HISTORY, String.valueOf(newsId)), null, null, null, null);
        assertEquals(1, c.getCount());
        c.close();
        ContentValues v = new ContentValues();
        v.put("timestamp", 50L);
        // One row matches each selection. Afterwards only "news" is left, now with timestamp 50,
        // which the next query reads back.
        assertEquals(1, r.update(HISTORY, v, "query = ?", new String[] {"news"}));
        assertEquals(1, r.delete(HISTORY, "query = ?", new String[] {"maps"}));
        c = r.query(HISTORY, new String[] {"query", "timestamp"}, null, null, null);
        c.moveToFirst();
        assertEquals(50L, c.getLong(1));
        c.close();

        // DELETE_ALL drops and recreates the tables.
        r.delete(Uri.parse("content://com.privinex.launcher2/DELETE_ALL/DUMMY"), null, null);
        c = r.query(HISTORY, null, null, null, null);
        // After the tables are recreated, the history query returns no rows.
        assertEquals(0, c.getCount());
        c.close();
    }
}
