package com.privinex.launcher2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * The service's delayed posts count only the time the device is awake. When the screen comes on,
 * a reminder whose time has come by the clock (minutes since the first start) and that was not
 * shown yet is shown now: the two-day one until the fourth day, then the four-day one.
 */
final class ScreenOnReceiver extends BroadcastReceiver {
	private static final long TWO_DAYS_MINUTES = 2 * 24 * 60;
	final LocalPushDialogService service;

	ScreenOnReceiver(LocalPushDialogService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		SharedPreferences prefs = service.prefs;
		if (prefs == null || prefs.getBoolean("privinex_homee_localpush_service_first", true)) {
			return;
		}
		long age = Utilities.currentMinutes()
				- prefs.getLong("privinex_homee_localpush_service_create", 0);
		if (age >= TWO_DAYS_MINUTES && age < 2 * TWO_DAYS_MINUTES
				&& !prefs.getBoolean("privinex_homee_dialog_never_show_two_days", false)) {
			service.handler.post(service.neverShowTwoDaysTask);
		} else if (age >= 2 * TWO_DAYS_MINUTES
				&& !prefs.getBoolean("privinex_homee_dialog_never_show_four_days", false)) {
			service.handler.post(service.neverShowFourDaysTask);
		}
	}
}
