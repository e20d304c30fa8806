package com.privinex.launcher2.appwidget;

import android.os.Handler;
import android.os.Message;

/**
 * SearchActivity.postPerformSearch: after a suggestion row put its word in the search box, runs
 * the search with the box's text.
 */
final class SearchHandler extends Handler {

	private final SearchActivity activity;

	SearchHandler(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.performSearch(activity.mEdtSearch.getText().toString());
	}
}
