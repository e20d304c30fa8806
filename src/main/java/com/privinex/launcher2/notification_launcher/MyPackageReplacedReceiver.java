/*
 * Starts the notification launcher from a broadcast by handing the application context to a new
 * StartLauncherThread.
 */
package com.privinex.launcher2.notification_launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyPackageReplacedReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// A null context returns at once, before any thread is created.
		if (context == null) {
			return;
		}

		final Context appContext = context.getApplicationContext();
		new StartLauncherThread(this, "startNotificationLauncherIfNeeded", appContext).start();
	}

}
