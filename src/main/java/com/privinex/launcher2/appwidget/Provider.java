/*
 * Content provider that maps URIs onto tables of the search widget database. The first path
 * segment selects the kind of access, the second names the table, and an optional third segment is
 * passed on to queries. Every operation first splits the path with parseUri and then checks the
 * matcher before forwarding to SearchWidgetDbHelper. A DELETE_ALL URI instead drops and recreates
 * the tables.
 */
package com.privinex.launcher2.appwidget;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import java.util.List;

public class Provider extends ContentProvider {

	/**
	 * Pre-built URIs of the DB_DATA form; genericUri, for example, targets table GENERIC with no
	 * id.
	 */
	static final Uri genericUri = Uri
			.parse("content://com.privinex.launcher2/DB_DATA/GENERIC");

	static final Uri searchHistoryUri = Uri
			.parse("content://com.privinex.launcher2/DB_DATA/SEARCH_HISTORY");

	static final Uri deleteAllUri = Uri
			.parse("content://com.privinex.launcher2/DELETE_ALL/DUMMY");

	private static final int DB_HOME = 1;
	private static final int DB_HOME_DATA = 2;
	private static final int DB_DATA = 3;
	private static final int DELETE_ALL = 101;

	/**
	 * The bare table form and the form with a trailing number map to the same code, so the id
	 * segment never changes which branch runs.
	 */
	private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

	private SearchWidgetDbHelper dbHelper = null;

	static {
		uriMatcher.addURI("com.privinex.launcher2", "DB_HOME/*", DB_HOME);
		uriMatcher.addURI("com.privinex.launcher2", "DB_HOME/*/#", DB_HOME);
		uriMatcher.addURI("com.privinex.launcher2", "DB_HOME_DATA/*", DB_HOME_DATA);
		uriMatcher.addURI("com.privinex.launcher2", "DB_HOME_DATA/*/#", DB_HOME_DATA);
		uriMatcher.addURI("com.privinex.launcher2", "DB_DATA/*", DB_DATA);
		uriMatcher.addURI("com.privinex.launcher2", "DB_DATA/*/#", DB_DATA);
		uriMatcher.addURI("com.privinex.launcher2", "DELETE_ALL/DUMMY", DELETE_ALL);
	}

	@Override
	public boolean onCreate() {
		dbHelper = new SearchWidgetDbHelper(getContext());
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	private static String[] parseUri(Uri uri) {
		// Segment 0, the access kind, is dropped: DB_DATA/SEARCH_HISTORY/5 yields SEARCH_HISTORY
		// and 5. A path with fewer than two segments is rejected before the matcher is consulted.
		List<String> items = uri.getPathSegments();
		if (items.size() < 2)
			throw new IllegalArgumentException("Bad URI: " + uri.toString());

		return new String[] { items.get(1),
				(items.size() > 2) ? items.get(2) : null };
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		String[] segment = parseUri(uri);
		Cursor result = null;

		try {
			switch (uriMatcher.match(uri)) {
			case DB_HOME:
			case DB_HOME_DATA:
			case DB_DATA:
				result = dbHelper.query(segment[0], projection,
						selection, selectionArgs, sortOrder, segment[1]);
				break;
			default:
				throw new IllegalArgumentException(uri.toString());
			}
		} catch (SQLiteException e) {
			// A missing-table error is handled by calling dropTables and onCreate on the writable
			// database and retrying once; a second failure, or any other SQLite error, propagates.
			if (e.getMessage().contains("no such table")) {
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				dbHelper.dropTables(db);
				dbHelper.onCreate(db);
				result = dbHelper.query(segment[0], projection,
						selection, selectionArgs, sortOrder, segment[1]);
			} else {
				throw e;
			}
		}

		return result;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String segment[] = parseUri(uri);
		switch (uriMatcher.match(uri)) {
		case DB_HOME:
		case DB_HOME_DATA:
		case DB_DATA:
			// The helper returns -1 when the insert fails, and callers then get a null URI;
			// otherwise the request URI is returned.
			return dbHelper.insert(segment[0],
					values) == -1 ? null : uri;
		}
		throw new IllegalArgumentException(uri.toString());
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		String segment[] = parseUri(uri);
		switch (uriMatcher.match(uri)) {
		case DB_HOME:
		case DB_HOME_DATA:
		case DB_DATA:
			// The id segment is not used here; only the selection picks the rows.
			return dbHelper.update(segment[0], values, selection,
					selectionArgs);
		}
		throw new IllegalArgumentException(uri.toString());
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		String segment[] = parseUri(uri);
		int result = 0;
		switch (uriMatcher.match(uri)) {
		case DB_HOME:
		case DB_HOME_DATA:
		case DB_DATA:
			result = dbHelper.delete(segment[0],
					selection, selectionArgs);
			break;
		case DELETE_ALL:
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			dbHelper.dropTables(db);
			dbHelper.onCreate(db);
			// Reports 1 regardless of how many rows existed before.
			result = 1;
			break;
		default:
			throw new IllegalArgumentException(uri.toString());
		}
		return result;
	}
}
