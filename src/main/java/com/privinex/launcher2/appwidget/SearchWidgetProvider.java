/*
 * Gives every search widget the same click action. Tapping the search box starts SearchActivity in
 * a new task, with EXTRA_FROM set to SearchActivity.FROM_TOP.
 */
package com.privinex.launcher2.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.privinex.launcher2.R;

/**
 * The search widget: a search box that opens SearchActivity.
 */
public class SearchWidgetProvider extends AppWidgetProvider {

	@Override
	public void onReceive(Context context, Intent intent) {
		// LauncherApplication sends the update without widget ids: update every placed widget.
		if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())
				&& !intent.hasExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)) {
			// The ids are every widget of this provider's component; an empty array means no
			// widget is placed.
			AppWidgetManager manager = AppWidgetManager.getInstance(context);
			onUpdate(context, manager, manager.getAppWidgetIds(new ComponentName(context, SearchWidgetProvider.class)));
			return;
		}
		// Other broadcasts, and updates that carry ids, take AppWidgetProvider's standard
		// dispatch, which calls onUpdate with those ids.
		super.onReceive(context, intent);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		Intent intent = new Intent(context, SearchActivity.class);
		// Needed because the widget host starts the activity from outside this app's tasks.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("EXTRA_FROM", SearchActivity.FROM_TOP);
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.search_widget);
		// Request code 0 and flags 0, so every widget shares one PendingIntent with the same
		// intent.
		views.setOnClickPendingIntent(R.id.search_widget_box, PendingIntent.getActivity(context, 0, intent, 0));
		appWidgetManager.updateAppWidget(appWidgetIds, views);
	}
}
