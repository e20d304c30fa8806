package com.privinex.launcher2;

import android.content.res.Resources;

/**
 * The reminder four days after the first start: the theme store (DialogActivity id 9). It is
 * shown only while this launcher is the default home.
 */
final class NeverShowFourDaysTask implements Runnable {
	final LocalPushDialogService service;

	NeverShowFourDaysTask(LocalPushDialogService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		if (service.isNotDefaultHome()) {
			return;
		}
		Resources res = service.getResources();
		service.showDialog(service.handler, this, res.getString(R.string.local_push_four_days_title),
				res.getString(R.string.local_push_four_days_message), false, false);
	}
}
