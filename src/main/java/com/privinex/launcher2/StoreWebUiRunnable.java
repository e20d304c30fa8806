package com.privinex.launcher2;

import android.view.View;

/**
 * Shows the offline view of the store page screen when its page could not be loaded.
 */
final class StoreWebUiRunnable implements Runnable {

    final ThemeStoreWebActivity activity;

    StoreWebUiRunnable(ThemeStoreWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.cancelTimers();
        activity.dismissProgressDialog();
        if (activity.webView != null) {
            activity.webView.stopLoading();
            activity.webView.setVisibility(View.GONE);
        }
        activity.offlineLayout.setVisibility(View.VISIBLE);
    }
}
