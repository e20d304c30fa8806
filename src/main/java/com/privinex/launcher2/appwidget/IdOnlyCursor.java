package com.privinex.launcher2.appwidget;

import android.database.MatrixCursor;

/**
 * The empty row that SearchActivity.SearchApadter returns for its clear-history item.
 */
final class IdOnlyCursor extends MatrixCursor {

	IdOnlyCursor() {
		super(new String[] { "_id" });
	}
}
