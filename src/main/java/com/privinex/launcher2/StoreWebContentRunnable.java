package com.privinex.launcher2;

/**
 * Loads the store page into the screen's WebView and starts its load timeout.
 */
final class StoreWebContentRunnable implements Runnable {

    final ThemeStoreWebActivity activity;
    final String content;

    StoreWebContentRunnable(ThemeStoreWebActivity activity, String content) {
        this.activity = activity;
        this.content = content;
    }

    @Override
    public void run() {
        if (ThemeStoreWebActivity.paused || activity.webView == null) {
            return;
        }
        ThemeStoreWebActivity.updateState(activity, activity.state + 1);
        activity.webView.loadUrl(content);
    }
}
