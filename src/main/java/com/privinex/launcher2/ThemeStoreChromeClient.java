package com.privinex.launcher2;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Closes the store page screen's progress dialog once the page has loaded.
 */
final class ThemeStoreChromeClient extends WebChromeClient {

    final ThemeStoreWebActivity activity;

    ThemeStoreChromeClient(ThemeStoreWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress >= 100) {
            activity.dismissProgressDialog();
        }
    }
}
