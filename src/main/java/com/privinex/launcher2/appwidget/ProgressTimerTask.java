package com.privinex.launcher2.appwidget;

import java.util.TimerTask;

/**
 * Runs search_fixed_header_delay after SearchBrowserActivity's load state last changed: once the
 * page is loaded, slides the header away as a drag up would (a drag down brings it back).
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
				if (activity.lastState == 1 && !activity.paused && activity.headerHeight > 0) {
					activity.header.setY(-activity.headerHeight);
					activity.progressBar.setY(0);
					activity.webView.layout(0, 0, activity.webWidth, activity.webHeight - activity.bottomInset);
					activity.scrollOffset = -activity.headerHeight;
					activity.hidden = true;
				}
			}
		});
	}
}
