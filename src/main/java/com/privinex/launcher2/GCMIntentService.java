package com.privinex.launcher2;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gcm.GCMBaseIntentService;

/**
 * The GCM client library's handler of push messages. A message posts a notification titled by its
 * "homee_notification_title" and "homee_notification_text" (the app's name and a default text where
 * it has none); a tap sends its "homee_notification_url" and "homee_notification_pkg" to
 * NotificationReceiver, as PeriodicThemeDialogActivity's notification does.
 */
public class GCMIntentService extends GCMBaseIntentService {

	@Override
	protected void onMessage(Context context, Intent intent) {
		String title = intent.getStringExtra("homee_notification_title");
		String text = intent.getStringExtra("homee_notification_text");

		Intent notifyReceiver = new Intent(context, NotificationReceiver.class);
		notifyReceiver.putExtra("homee_notification_url", intent.getStringExtra("homee_notification_url"));
		notifyReceiver.putExtra("homee_notification_pkg", intent.getStringExtra("homee_notification_pkg"));
		// Request code 101 and notification id 1: a new message replaces the last one.
		PendingIntent pIntent = PendingIntent.getBroadcast(context, 101, notifyReceiver,
				PendingIntent.FLAG_CANCEL_CURRENT);

		Notification.Builder builder = new Notification.Builder(context);
		builder.setContentIntent(pIntent)
		.setSmallIcon(R.drawable.status_icon)
		.setWhen(System.currentTimeMillis())
		.setAutoCancel(true)
		.setContentTitle(Utilities.isEmpty(title) ? context.getString(R.string.app_name) : title)
		.setContentText(Utilities.isEmpty(text) ? context.getString(R.string.gcm_default_text) : text);
		// getNotification, not build (API 16), for the app's API 14.
		((NotificationManager) context.getSystemService(NOTIFICATION_SERVICE)).notify(1, builder.getNotification());
	}
}
