package com.privinex.dieyobbo;

import android.content.Context;
import android.view.View;

import com.privinex.launcher2.R;

/**
 * The thin strip at the screen edge that OverLayViewService shows while the panel is closed; a
 * touch, click or drag on it opens the panel.
 */
public class OverlayView extends View {

	public OverlayView(Context context) {
		super(context);
		setBackgroundColor(context.getResources().getColor(R.color.panel_trigger_strip));
	}
}
