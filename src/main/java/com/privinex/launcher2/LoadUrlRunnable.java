package com.privinex.launcher2;

/**
 * Loads the terms page into the consent screen's WebView on the main thread.
 */
final class LoadUrlRunnable implements Runnable {
    final ConsentConfirmationWebActivity activity;
    final String url;

    LoadUrlRunnable(ConsentConfirmationWebActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final void run() {
        activity.loading = true;
        activity.webView.loadUrl(url);
    }
}
