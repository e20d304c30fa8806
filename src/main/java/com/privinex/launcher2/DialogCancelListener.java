/*
 * Dialog button handler that cancels the dialog it was clicked in, whichever button was pressed.
 */
package com.privinex.launcher2;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener {

	final HomeeSettingActivity activity;

	DialogCancelListener(HomeeSettingActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {

		dialog.cancel();
	}
}
