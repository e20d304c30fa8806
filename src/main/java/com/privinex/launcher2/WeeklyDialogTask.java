package com.privinex.launcher2;

import java.util.TimerTask;

/**
 * Runs on the service's timer thread once a week and shows the info dialog on the main thread.
 */
final class WeeklyDialogTask extends TimerTask {
	final LocalPushDialogService service;

	WeeklyDialogTask(LocalPushDialogService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		service.handler.post(new Runnable() {
			@Override
			public void run() {
				service.showInfoDialog();
			}
		});
	}
}
