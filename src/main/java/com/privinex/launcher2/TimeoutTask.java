package com.privinex.launcher2;

import java.util.TimerTask;

/**
 * Runs on the timer thread when the page has made no progress for the timeout; the error screen
 * is shown on the main thread.
 */
class TimeoutTask extends TimerTask {
    final WebPageLoad page;

    TimeoutTask(ConsentConfirmationWebActivity activity) {
        this(WebPageLoad.of(activity));
    }

    TimeoutTask(WebPageLoad page) {
        this.page = page;
    }

    @Override
    public final void run() {
        page.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (page.isLoading()) {
                    page.showError();
                }
            }
        });
    }
}
