package com.privinex.launcher2;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Each change of the load progress restarts the timeout; a full load ends it.
 */
final class TransitionWebChromeClient extends WebChromeClient {
	final TransitionBuzzhomeActivity activity;

	TransitionWebChromeClient(TransitionBuzzhomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		if (newProgress < 100) {
			activity.updateState(newProgress);
		} else {
			activity.stopTimer();
			activity.hideProgress();
		}
	}
}
