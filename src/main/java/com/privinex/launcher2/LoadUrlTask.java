package com.privinex.launcher2;

/**
 * Loads the transition page into the WebView on the main thread.
 */
final class LoadUrlTask implements Runnable {
	final TransitionBuzzhomeActivity activity;
	final String url;

	LoadUrlTask(TransitionBuzzhomeActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public final void run() {
		activity.loading = true;
		activity.webView.loadUrl(url);
	}
}
