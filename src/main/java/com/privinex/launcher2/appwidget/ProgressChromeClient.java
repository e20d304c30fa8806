package com.privinex.launcher2.appwidget;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows SearchBrowserActivity's load progress; the bar goes away a while after the page is done.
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
			activity.changeState(1);
		}
	}
}
