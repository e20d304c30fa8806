package com.privinex.launcher2;

import java.util.TimerTask;

/**
 * Runs on the timer thread when the terms page has made no progress for the timeout; the error
 * screen is shown on the main thread.
 */
final class TimeoutTask extends TimerTask {
    final ConsentConfirmationWebActivity activity;

    TimeoutTask(ConsentConfirmationWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.loading) {
                    ConsentWebViewClient.showError(activity);
                }
            }
        });
    }
}
