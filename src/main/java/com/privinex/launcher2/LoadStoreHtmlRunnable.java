package com.privinex.launcher2;

/**
 * Shows the fetched store page. Its address is the store's, with the screen it was opened from
 * and, once, the theme asked for.
 */
final class LoadStoreHtmlRunnable implements Runnable {

    final ThemeActivity activity;
    final String html;

    LoadStoreHtmlRunnable(ThemeActivity activity, String html) {
        this.activity = activity;
        this.html = html;
    }

    @Override
    public void run() {
        if (activity.webView == null) {
            return;
        }
        String url = activity.storeUrl + "?entry=" + activity.fromActivity;
        if (activity.themeId != null) {
            url += "&theme=" + activity.themeId;
            ThemeActivity.clearThemeId(activity);
        }
        activity.webView.loadDataWithBaseURL(url, html, "text/html", "UTF-8", null);
        ThemeActivity.showContentView(activity);
    }
}
