package com.privinex.launcher2;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Starts the timeout when the terms page starts loading, ends it when the page is done, and shows
 * the error screen when the page fails.
 */
final class ConsentWebViewClient extends WebViewClient {
    final ConsentConfirmationWebActivity activity;

    ConsentWebViewClient(ConsentConfirmationWebActivity activity) {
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
        activity.cancelTimer();
        activity.hideProgress();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        showError(activity);
    }

    /** Stops the load and shows the error screen with its retry button. */
    static void showError(ConsentConfirmationWebActivity activity) {
        activity.loading = false;
        activity.cancelTimer();
        activity.hideProgress();
        activity.webView.stopLoading();
        activity.webView.setVisibility(View.GONE);
        activity.errorLayout.setVisibility(View.VISIBLE);
    }
}
