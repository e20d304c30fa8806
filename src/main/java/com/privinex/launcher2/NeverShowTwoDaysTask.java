package com.privinex.launcher2;

import android.content.res.Resources;

/**
 * The reminder two days after the first start: the lock screen (DialogActivity id 2). It is shown
 * only while this launcher is the default home. NeverShowFourDaysTask is the same with its own
 * texts and dialog.
 */
class NeverShowTwoDaysTask implements Runnable {
	final LocalPushDialogService service;
	final int titleId;
	final int messageId;
	final boolean isLocalPush;

	NeverShowTwoDaysTask(LocalPushDialogService service) {
		this(service, R.string.local_push_two_days_title, R.string.local_push_two_days_message, true);
	}

	NeverShowTwoDaysTask(LocalPushDialogService service, int titleId, int messageId, boolean isLocalPush) {
		this.service = service;
		this.titleId = titleId;
		this.messageId = messageId;
		this.isLocalPush = isLocalPush;
	}

	@Override
	public final void run() {
		if (service.isNotDefaultHome()) {
			return;
		}
		Resources res = service.getResources();
		service.showDialog(service.handler, this, res.getString(titleId), res.getString(messageId),
				isLocalPush, isLocalPush);
	}
}
