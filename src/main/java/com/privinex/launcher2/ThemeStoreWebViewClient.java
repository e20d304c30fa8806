package com.privinex.launcher2;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Times each store page's load: a new page restarts the timeout, a loaded one stops it, and a
 * failed one shows the offline view.
 */
final class ThemeStoreWebViewClient extends WebViewClient {

    final ThemeStoreWebActivity activity;

    ThemeStoreWebViewClient(ThemeStoreWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        ThemeStoreWebActivity.updateState(activity, activity.state + 1);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.cancelTimers();
        activity.dismissProgressDialog();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        new StoreWebUiRunnable(activity).run();
    }
}
