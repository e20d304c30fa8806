package com.privinex.launcher2.appwidget;

import android.view.View;

import java.util.TimerTask;

/**
 * Runs search_fixed_header_delay after SearchBrowserActivity's load state last changed: once the
 * page is loaded, hides the progress bar.
 */
final class ProgressTimerTask extends TimerTask {

	private final SearchBrowserActivity activity;

	ProgressTimerTask(SearchBrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (activity.lastState == 1 && !activity.paused) {
					activity.progressBar.setVisibility(View.INVISIBLE);
					activity.hidden = true;
				}
			}
		});
	}
}
