package com.privinex.launcher2.newsfeed.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * The on/off switch in the widget area of the report preferences (id pref_switch).
 */
public class ReportOnOffSwitcher extends Switch {

	public ReportOnOffSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
