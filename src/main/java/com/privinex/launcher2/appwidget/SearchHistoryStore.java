/*
 * Holds the application context's ContentResolver, so the single shared instance does not keep an
 * Activity alive. getInstance creates that instance lazily, and the static helpers go through it.
 */
package com.privinex.launcher2.appwidget;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 * The search history (columns _id, query, timestamp), kept through Provider's SEARCH_HISTORY
 * table. Rows come newest first.
 */
final class SearchHistoryStore {

	private static final String[] COLUMNS = { "_id", "query", "timestamp" };
	/**
	 * Rows with the same timestamp are ordered by the higher _id, so of two rows saved in the same
	 * millisecond the later insert comes first.
	 */
	private static final String NEWEST_FIRST = "timestamp DESC, _id DESC";

	private static SearchHistoryStore instance;

	private final ContentResolver resolver;

	private SearchHistoryStore(Context context) {
		resolver = context.getApplicationContext().getContentResolver();
	}

	/**
	 * Synchronized so that two threads cannot both create an instance. The first caller's context
	 * supplies the resolver.
	 */
	static synchronized SearchHistoryStore getInstance(Context context) {
		if (instance == null) {
			instance = new SearchHistoryStore(context);
		}
		return instance;
	}

	Cursor query(String selection, String[] selectionArgs, String sortOrder) {
		// A null sortOrder gives NEWEST_FIRST.
		return resolver.query(Provider.searchHistoryUri, COLUMNS, selection, selectionArgs,
				sortOrder == null ? NEWEST_FIRST : sortOrder);
	}

	void insert(ContentValues values) {
		resolver.insert(Provider.searchHistoryUri, values);
	}

	void update(long id, ContentValues values) {
		resolver.update(Provider.searchHistoryUri, values, "_id = ?", new String[] { String.valueOf(id) });
	}

	void delete(long id) {
		resolver.delete(Provider.searchHistoryUri, "_id = ?", new String[] { String.valueOf(id) });
	}

	/**
	 * Removes every row whose query text matches exactly, so duplicates go together.
	 */
	void deleteByQuery(String query) {
		resolver.delete(Provider.searchHistoryUri, "query = ?", new String[] { query });
	}

	static Cursor queryHistory(Context context) {
		return getInstance(context).query(null, null, null);
	}

	static void clearHistory(Context context) {
		// The null selection deletes all rows of the table.
		getInstance(context).resolver.delete(Provider.searchHistoryUri, null, null);
	}
}
