package com.privinex.launcher2.notification_launcher;

import android.content.BroadcastReceiver;
import android.content.Context;

/**
 * Started by MyPackageReplacedReceiver: brings the notification launcher back after an update.
 */
final class StartLauncherThread extends Thread {

	private final Context context;

	StartLauncherThread(BroadcastReceiver receiver, String name, Context context) {
		super(name);
		this.context = context;
	}

	@Override
	public void run() {
		NotificationLauncherService.startIfNeeded(context);
	}
}
