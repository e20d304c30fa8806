package com.privinex.launcher2;

import android.content.res.Resources;

/**
 * The reminder two days after the first start: the lock screen (DialogActivity id 2). It is shown
 * only while this launcher is the default home.
 */
final class NeverShowTwoDaysTask implements Runnable {
	final LocalPushDialogService service;

	NeverShowTwoDaysTask(LocalPushDialogService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		if (service.isNotDefaultHome()) {
			return;
		}
		Resources res = service.getResources();
		service.showDialog(service.handler, this, res.getString(R.string.local_push_two_days_title),
				res.getString(R.string.local_push_two_days_message), true, true);
	}
}
