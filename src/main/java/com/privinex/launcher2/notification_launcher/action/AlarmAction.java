package com.privinex.launcher2.notification_launcher.action;

import android.content.Context;
import android.content.Intent;
import android.provider.AlarmClock;

import com.privinex.launcher2.R;
import com.privinex.launcher2.Utilities;

/**
 * Alarm button: opens the alarm clock app.
 */
public class AlarmAction {

	public void execute(Context context) {
		Intent intent = new Intent(AlarmClock.ACTION_SET_ALARM);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			Utilities.showToast(context, context.getString(R.string.notif_no_app));
		}
	}
}
