package com.privinex.launcher2.appwidget;

import android.database.Cursor;
import android.view.View;
import android.widget.ListView;

import com.privinex.launcher2.R;

import java.util.ArrayList;

/**
 * Loads the rows of the search list off the main thread: the history for an empty query (rows
 * that a long press can delete, then the clear-history row), else the server's suggestions. The
 * list shows them if the query is still the one in the search box.
 */
final class QueryLoadTask implements Runnable {

	private final SearchQueryList queryList;
	private final String query;

	QueryLoadTask(SearchQueryList queryList, String query) {
		this.queryList = queryList;
		this.query = query;
	}

	@Override
	public void run() {
		final SearchActivity activity = queryList.activity;
		final ArrayList<String> words = new ArrayList<String>();
		final boolean history = query.trim().length() == 0;
		if (history) {
			Cursor cursor = queryList.historyDb.query(null, null, null);
			while (cursor.moveToNext()) {
				words.add(cursor.getString(1));
			}
			cursor.close();
		} else {
			words.addAll(queryList.suggestionFetcher.fetch(activity, query));
		}
		queryList.handler.post(new Runnable() {
			@Override
			public void run() {
				if (!queryList.active || !query.equals(activity.getQueryFromSearchBox())) {
					return;
				}
				queryList.suppressLongClick = !history;
				ListView list = (ListView) activity.findViewById(R.id.search_list);
				if (list.getTag() != null) {
					list.removeFooterView((View) list.getTag());
					list.setTag(null);
				}
				if (history && !words.isEmpty()) {
					// SearchActivity.SearchApadter's clear-history row: its row at the cursor's count.
					View clear = new SearchActivity.SearchApadter(activity, new IdOnlyCursor(), false)
							.getView(0, null, list);
					clear.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							SearchHistoryStore.clearHistory(activity);
							queryList.loadSuggestions();
						}
					});
					list.addFooterView(clear);
					list.setTag(clear);
				}
				list.setAdapter(new SearchQueryList.QueryListAdapter(queryList, activity,
						R.layout.search_result_cell, R.id.item_result_description, words));
			}
		});
	}
}
