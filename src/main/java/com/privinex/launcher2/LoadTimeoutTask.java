package com.privinex.launcher2;

import java.util.TimerTask;

/**
 * Runs on the timer thread when the page has made no progress for the timeout; the offline screen
 * is shown on the main thread.
 */
final class LoadTimeoutTask extends TimerTask {
	final TransitionBuzzhomeActivity activity;

	LoadTimeoutTask(TransitionBuzzhomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (activity.loading) {
					TransitionWebViewClient.showOffline(activity);
				}
			}
		});
	}
}
