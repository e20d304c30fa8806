package com.privinex.launcher2;

/**
 * Loads the page into the screen's WebView on the main thread.
 */
class LoadUrlRunnable implements Runnable {
    final WebPageLoad page;
    final String url;

    LoadUrlRunnable(ConsentConfirmationWebActivity activity, String url) {
        this(WebPageLoad.of(activity), url);
    }

    LoadUrlRunnable(WebPageLoad page, String url) {
        this.page = page;
        this.url = url;
    }

    @Override
    public final void run() {
        page.setLoading(true);
        page.webView.loadUrl(url);
    }
}
