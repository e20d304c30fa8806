/*
 * Mirrors the WebView's load progress on ThemeActivity's progressBar, and shows or hides the
 * progress display on each update.
 */
package com.privinex.launcher2;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the store page's loading progress.
 */
final class ThemeChromeClient extends WebChromeClient {

    final ThemeActivity activity;

    ThemeChromeClient(ThemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.progressBar.setProgress(newProgress);
        // Only a value of 100 hides it, so a load that stops short leaves it shown.
        if (newProgress < 100) {
            ThemeActivity.showProgress(activity);
        } else {
            ThemeActivity.hideProgress(activity);
        }
    }
}
