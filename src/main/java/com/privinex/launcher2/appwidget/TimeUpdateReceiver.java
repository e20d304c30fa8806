package com.privinex.launcher2.appwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by ClockWidgetService for TIME_TICK: asks the service to redraw the widget.
 */
final class TimeUpdateReceiver extends BroadcastReceiver {

	private final ClockWidgetService service;

	TimeUpdateReceiver(ClockWidgetService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent update = new Intent(service, ClockWidgetService.class);
		update.setAction("action_update_time");
		service.startService(update);
	}
}
