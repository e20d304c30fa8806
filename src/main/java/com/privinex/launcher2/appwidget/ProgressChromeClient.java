package com.privinex.launcher2.appwidget;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows SearchBrowserActivity's load progress while a page loads; each change between loading
 * and loaded restarts the timer that then hides the header.
 */
final class ProgressChromeClient extends WebChromeClient {

	private final SearchBrowserActivity activity;

	ProgressChromeClient(SearchBrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		activity.progressBar.setProgress(newProgress);
		if (newProgress < 100) {
			activity.progressBar.setVisibility(View.VISIBLE);
			activity.changeState(0);
		} else {
			activity.progressBar.setVisibility(View.INVISIBLE);
			activity.changeState(1);
		}
	}
}
