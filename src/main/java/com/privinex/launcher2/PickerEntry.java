/*
 * Mutable holder pairing a ResolveInfo with an AppWidgetProviderInfo. Both fields are null until
 * assigned.
 */
package com.privinex.launcher2;

import android.appwidget.AppWidgetProviderInfo;
import android.content.pm.ResolveInfo;

public final class PickerEntry {
	public ResolveInfo resolveInfo;
	public AppWidgetProviderInfo widgetInfo;

	public PickerEntry() {
	}

}
