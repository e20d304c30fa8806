package com.privinex.launcher2;

import android.content.DialogInterface;

/**
 * cancel() also triggers the dialog's cancel listener, unlike dismiss().
 */
final class DialogCancelListener implements DialogInterface.OnClickListener {

	final HomeeSettingActivity activity;

	DialogCancelListener(HomeeSettingActivity homeesettingactivity) {
		activity = homeesettingactivity;
	}

	public final void onClick(DialogInterface dialoginterface, int i) {

		dialoginterface.cancel();
	}
}
