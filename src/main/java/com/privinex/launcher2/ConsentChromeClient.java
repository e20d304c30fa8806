package com.privinex.launcher2;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Each change of the load progress restarts the timeout; a full load ends it.
 */
class ConsentChromeClient extends WebChromeClient {
    final WebPageLoad page;

    ConsentChromeClient(ConsentConfirmationWebActivity activity) {
        this(WebPageLoad.of(activity));
    }

    ConsentChromeClient(WebPageLoad page) {
        this.page = page;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (newProgress < 100) {
            page.updateState(newProgress);
        } else {
            page.stopWaiting();
        }
    }
}
