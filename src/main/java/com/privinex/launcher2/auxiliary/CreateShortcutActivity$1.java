package com.privinex.launcher2.auxiliary;

import android.app.Activity;
import android.view.View;

class CreateShortcutActivity$1 implements View.OnClickListener {
	final CreateShortcutActivity activity;

	CreateShortcutActivity$1(CreateShortcutActivity createshortcutactivity) {
		this.activity = createshortcutactivity;
	}

	/**
	 * Finishes the last-created instance, not necessarily this listener's own. Falls back to its
	 * own activity only if that call throws.
	 */
	@Override
	public void onClick(View view) {
		try {
			Activity activeActivity = CreateShortcutActivity.getActiveActivity();
			if (activeActivity != null)
				activeActivity.finish();
		} catch (Exception exception) {
			activity.finish();
		}
	}
}
