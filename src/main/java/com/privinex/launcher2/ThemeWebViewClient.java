/*
 * Drives ThemeActivity's progress display from page events: each page start shows it and each
 * finish hides it. On a load error the activity stops loading, hides progress and then shows its
 * error view.
 */
package com.privinex.launcher2;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Follows the store pages: progress while one loads, the error view when one fails.
 */
final class ThemeWebViewClient extends WebViewClient {

    final ThemeActivity activity;

    ThemeWebViewClient(ThemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        ThemeActivity.showProgress(activity);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        ThemeActivity.hideProgress(activity);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Loading is stopped before the error view appears, so the failed page does not go on
        // loading behind it.
        activity.stopWebLoading();
        ThemeActivity.hideProgress(activity);
        activity.showErrorView();
    }
}
