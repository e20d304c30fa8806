package com.privinex.launcher2;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Starts the timeout when the page starts loading, ends it when the page is done, and shows the
 * offline screen when the page fails.
 */
final class TransitionWebViewClient extends WebViewClient {
	final TransitionBuzzhomeActivity activity;

	TransitionWebViewClient(TransitionBuzzhomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		activity.updateState(0);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.loading = false;
		activity.stopTimer();
		activity.hideProgress();
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		showOffline(activity);
	}

	/** Stops the load and shows the offline screen with its retry button. */
	static void showOffline(TransitionBuzzhomeActivity activity) {
		activity.loading = false;
		activity.stopTimer();
		activity.hideProgress();
		activity.webView.stopLoading();
		activity.webView.setVisibility(View.GONE);
		activity.offlineLayout.setVisibility(View.VISIBLE);
	}
}
