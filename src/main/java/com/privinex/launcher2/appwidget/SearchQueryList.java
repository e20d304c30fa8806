package com.privinex.launcher2.appwidget;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.Handler;

/**
 * Owns the history store and suggestion fetcher behind the suggestion list, plus the click
 * handlers shared by all rows.
 */
public final class SearchQueryList {
	public volatile boolean active = true;

	Handler handler = new Handler();

	SearchQueryList$ListClickListener clickListener =new SearchQueryList$ListClickListener(this);

	/**
	 * 長押し時に読み込まれるクラスです
	 */
	SearchQueryList$ListLongClickListener longClickListener=new SearchQueryList$ListLongClickListener(this);

	/**
	 * While set, a long press is consumed and opens no delete dialog.
	 */
	boolean suppressLongClick = false;

	SearchHistoryStore historyDb;

	private String fetcherParam =
			"dj0zaiZpPXhBVzBtN2FCMVpGNSZkPVlXazljbGRSTmxKdU5XTW1jR285TUEtLSZzPWNvbnN1bWVyc2VjcmV0Jng9ZDE-";
	SuggestionFetcher suggestionFetcher = SuggestionFetcher
			.getInstance(fetcherParam);

	SearchActivity activity;


	public SearchQueryList(SearchActivity activity) {
		historyDb = SearchHistoryStore.getInstance(activity);
		// アクティブフラグをたてておきます
		this.active = true;
		this.activity = activity;
	}

	public final void refresh() {
		// The fetcher client is set up again only while active.
		if (this.active) {
      suggestionFetcher.initClient();
    }
	}

	public final void loadSuggestions() {
		String query = activity.getQueryFromSearchBox();
		// Each call starts a new thread, so several loads can run at once.
		Thread thread = new Thread(new QueryLoadTask(this,query));
		thread.start();
	}


	/**
	 * Saves the trimmed query once. An existing entry gets a new timestamp, and a new one is
	 * inserted, with an insert failure ignored. The store is then held to ten rows and suggestions
	 * reload.
	 */
	public final void saveQuery(String query) {
		SearchHistoryStore historyDb = this.historyDb;
		String trimmedQuery = query.trim();
		long currentTimeMillis = System.currentTimeMillis();
		ContentValues values = new ContentValues();
		Cursor cursor = historyDb.query("query = ?", new String[]{trimmedQuery}, null);
		if (cursor.moveToFirst()) {
			values.put("timestamp", Long.valueOf(currentTimeMillis));
			historyDb.update(cursor.getLong(cursor.getColumnIndex("_id")), values);
		} else {
			values.put("query", trimmedQuery);
			values.put("timestamp", Long.valueOf(currentTimeMillis));
			try {
				historyDb.insert(values);
			} catch (SQLiteException e) {
			}
		}
		cursor.close();
		// 10件を超えたら最後の1件を削除する
		Cursor allCursor = historyDb.query(null, null, null);
		// Only one row goes per save, the last in the store's default order. For example, 11 rows
		// become 10.
		if (allCursor.getCount() > 10) {
			allCursor.moveToLast();
			historyDb.delete(allCursor.getLong(allCursor.getColumnIndex("_id")));
		}
		allCursor.close();
		loadSuggestions();
	}
}
