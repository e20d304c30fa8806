package com.privinex.launcher2.notification_launcher.action;

import android.content.Context;
import android.content.Intent;

import com.privinex.launcher2.ThemeActivity;

/**
 * Theme button: opens the theme store.
 */
public class ThemeAction {

	public void execute(Context context) {
		Intent intent = new Intent(context, ThemeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("privinex_homee_theme_activity_from", "NotificationLauncher");
		context.startActivity(intent);
	}
}
