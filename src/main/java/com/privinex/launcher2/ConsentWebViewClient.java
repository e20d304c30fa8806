package com.privinex.launcher2;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Starts the timeout when the page starts loading, ends it when the page is done, and shows the
 * error screen when the page fails.
 */
class ConsentWebViewClient extends WebViewClient {
    final WebPageLoad page;

    ConsentWebViewClient(ConsentConfirmationWebActivity activity) {
        this(WebPageLoad.of(activity));
    }

    ConsentWebViewClient(WebPageLoad page) {
        this.page = page;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        page.updateState(0);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        page.setLoading(false);
        page.stopWaiting();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        page.showError();
    }
}
