/*
 * Creates and opens search_widget.db at schema version 1 and runs Provider's plain query, insert,
 * update and delete calls on a named table. Reads use the readable database; writes use the
 * writable one.
 */
package com.privinex.launcher2.appwidget;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database behind Provider: the tables GENERIC and SEARCH_HISTORY.
 */
final class SearchWidgetDbHelper extends SQLiteOpenHelper {

	private static final String[] TABLES = { "GENERIC", "SEARCH_HISTORY" };

	SearchWidgetDbHelper(Context context) {
		super(context, "search_widget.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// IF NOT EXISTS lets onUpgrade call onCreate again after dropping the tables, and makes a
		// repeated call harmless.
		db.execSQL("CREATE TABLE IF NOT EXISTS GENERIC (_id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT, value TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS SEARCH_HISTORY (_id INTEGER PRIMARY KEY AUTOINCREMENT, query TEXT, timestamp INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change discards all stored rows: both tables are dropped and recreated
		// empty.
		dropTables(db);
		onCreate(db);
	}

	void dropTables(SQLiteDatabase db) {
		for (String table : TABLES) {
			// The table names come only from TABLES.
			db.execSQL("DROP TABLE IF EXISTS " + table);
		}
	}

	/**
	 * A row id, when given, narrows the selection to that row.
	 */
	Cursor query(String table, String[] projection, String selection, String[] selectionArgs,
			String sortOrder, String id) {
		if (id != null) {
			// The id is ANDed onto any existing selection, and its argument is appended last to
			// match the new placeholder. For example, "query = ?" with ["x"] and id "7" becomes
			// "(query = ?) AND (_id = ?)" with ["x", "7"].
			selection = DatabaseUtils.concatenateWhere(selection, "_id = ?");
			selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { id });
		}
		return getReadableDatabase().query(table, projection, selection, selectionArgs, null, null, sortOrder);
	}

	long insert(String table, ContentValues values) {
		// Returns the new row id, or -1 if the insert fails.
		return getWritableDatabase().insert(table, null, values);
	}

	int update(String table, ContentValues values, String selection, String[] selectionArgs) {
		// Returns the number of rows changed.
		return getWritableDatabase().update(table, values, selection, selectionArgs);
	}

	int delete(String table, String selection, String[] selectionArgs) {
		// Returns the number of rows deleted.
		return getWritableDatabase().delete(table, selection, selectionArgs);
	}
}
