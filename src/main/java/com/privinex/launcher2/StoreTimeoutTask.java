package com.privinex.launcher2;

import java.util.TimerTask;

/**
 * A store page that has not finished loading in time gets the offline view.
 */
final class StoreTimeoutTask extends TimerTask {

    final ThemeStoreWebActivity activity;

    StoreTimeoutTask(ThemeStoreWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ThemeStoreWebActivity.postUiUpdate(activity);
    }
}
