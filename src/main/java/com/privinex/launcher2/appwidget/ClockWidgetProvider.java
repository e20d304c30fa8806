/*
 * Widget provider for the clock that does no drawing itself: it forwards widget lifecycle events
 * to ClockWidgetService as intent actions, and it offers a static check for whether any clock
 * instances are placed.
 */
package com.privinex.launcher2.appwidget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class ClockWidgetProvider extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		// Each update request asks the service to reload its images and redraw every instance.
		Intent serviceIntent = new Intent(context, ClockWidgetService.class);
		serviceIntent.setAction(ClockWidgetService.SETWIDGET_ACTION);
		context.startService(serviceIntent);
	}

	/**
	 * The framework calls this when the last instance is removed, so the service is told to stop
	 * listening and shut down.
	 */
	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);

		Intent updateServiceIntent = new Intent(context,
				ClockWidgetService.class);
		updateServiceIntent.setAction(ClockWidgetService.STOP_SERVICE_ACTION);
		context.startService(updateServiceIntent);
	}

	public static boolean hasWidgetInstances(Context c) {
		ComponentName cn = new ComponentName(c, ClockWidgetProvider.class);
		AppWidgetManager manager = AppWidgetManager.getInstance(c);
		int[] ids = manager.getAppWidgetIds(cn);
		// True when at least one instance of this provider is placed.
		return ids.length > 0;
	}
}
