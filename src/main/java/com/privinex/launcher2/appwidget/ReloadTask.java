/*
 * A Runnable that, when run, reloads the browser screen's current page.
 */
package com.privinex.launcher2.appwidget;

/**
 * Reloads SearchBrowserActivity's page.
 */
final class ReloadTask implements Runnable {

	private final SearchBrowserActivity activity;

	ReloadTask(SearchBrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// With no WebView set, the task does nothing.
		if (activity.webView != null) {
			activity.webView.reload();
		}
	}
}
