/*
 * Sends one event beacon, named by a string resource, each time the dialog it is attached to is
 * shown; the constructor keeps only the context.
 */
package com.privinex.launcher2.matching_keyboard;

import android.content.Context;
import android.content.DialogInterface;

import com.privinex.launcher2.R;
import com.privinex.launcher2.Utilities;

/**
 * Records that the theme-change dialog was seen (event beacon).
 */
final class ThemeDialogShowListener implements DialogInterface.OnShowListener {
	private final Context context;

	ThemeDialogShowListener(ChangeThemeCompleteDialogFragment fragment, Context context) {
		this.context = context;
	}

	@Override
	public void onShow(DialogInterface dialog) {
		Utilities.sendBirEvent(context, context.getString(R.string.bir_change_theme_complete_show));
	}
}
