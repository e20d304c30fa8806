package com.privinex.launcher2.appwidget;

import android.content.Context;

/**
 * Stores the time of the last search, which SearchActivity reads to reset the site tab after
 * three hours.
 */
final class SearchTimeSaveThread extends Thread {

	private final SearchActivity activity;

	SearchTimeSaveThread(SearchActivity activity, String name) {
		super(name);
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.getPreferences(Context.MODE_PRIVATE).edit()
				.putLong("preference_key_search_time", System.currentTimeMillis()).commit();
	}
}
