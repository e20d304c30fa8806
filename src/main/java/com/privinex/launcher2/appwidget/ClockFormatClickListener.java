package com.privinex.launcher2.appwidget;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;

import com.privinex.launcher2.LauncherPreferences;

/**
 * The choice of ClockWidgetConfigure's dialog: item 0 (analog) keeps the 24-hour layout, item 1
 * (digital) the 12-hour layout with AM/PM. It saves the clock widget type and has the service
 * redraw.
 */
final class ClockFormatClickListener implements DialogInterface.OnClickListener {

	private final DialogFragment fragment;

	ClockFormatClickListener(DialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Activity activity = fragment.getActivity();
		LauncherPreferences.setClockWidgetType(activity, which);
		Intent intent = new Intent(activity, ClockWidgetService.class);
		intent.setAction("action_select_time_format");
		activity.startService(intent);
	}
}
