package com.privinex.launcher2;

/**
 * Loads the transition page into the WebView on the main thread, as the terms page loads.
 */
final class LoadUrlTask extends LoadUrlRunnable {
	LoadUrlTask(TransitionBuzzhomeActivity activity, String url) {
		super(WebPageLoad.of(activity), url);
	}
}
