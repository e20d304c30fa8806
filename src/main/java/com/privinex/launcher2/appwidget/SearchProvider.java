package com.privinex.launcher2.appwidget;

import android.net.Uri;

/**
 * The suggestion source that SearchActivity.SearchApadter queries.
 */
final class SearchProvider {

	static final Uri SUGGEST_URI = Uri.parse("content://com.privinex.launcher2.search/suggest");

	private SearchProvider() {
	}
}
