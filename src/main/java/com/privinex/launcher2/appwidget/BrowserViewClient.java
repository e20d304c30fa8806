package com.privinex.launcher2.appwidget;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps SearchBrowserActivity's URL field and header sizes up to date. Web pages load in the
 * WebView; other schemes (market:, tel:, ...) go to the apps that handle them.
 */
final class BrowserViewClient extends WebViewClient {

	private final SearchBrowserActivity activity;

	BrowserViewClient(SearchBrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		String scheme = Uri.parse(url).getScheme();
		if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
			return false;
		}
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (Exception e) {
		}
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		activity.urlField.setText(url);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.urlField.setText(url);
		activity.headerHeight = activity.header.getHeight();
		activity.webWidth = view.getWidth();
		activity.webHeight = view.getHeight();
	}
}
