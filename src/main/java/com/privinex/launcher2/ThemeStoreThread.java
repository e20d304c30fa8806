package com.privinex.launcher2;

/**
 * Fetches the theme store's page off the main thread and hands it to the store screen.
 */
final class ThemeStoreThread extends Thread {

    final ThemeActivity activity;

    ThemeStoreThread(ThemeActivity activity, String name) {
        super(name);
        this.activity = activity;
    }

    @Override
    public void run() {
        ThemeActivity.postStoreHtml(activity, activity.fetchStoreHtml());
    }
}
