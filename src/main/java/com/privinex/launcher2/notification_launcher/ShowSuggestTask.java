package com.privinex.launcher2.notification_launcher;

import android.content.Intent;

import com.privinex.launcher2.LauncherApplication;

/**
 * Posted by NotificationLauncherSuggestDialog.showIfNeeded: shows the suggestion dialog.
 */
final class ShowSuggestTask implements Runnable {

	@Override
	public void run() {
		Intent intent = new Intent(LauncherApplication.instance, NotificationLauncherSuggestDialog.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		LauncherApplication.instance.startActivity(intent);
	}
}
