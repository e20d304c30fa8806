/*
 * Dialog button handler that calls setHomeScreen on the setting activity, whichever button it is
 * attached to.
 */
package com.privinex.launcher2;

import android.content.DialogInterface;

final class HomeScreenConfirmListener implements DialogInterface.OnClickListener {

	final HomeeSettingActivity activity;

	HomeScreenConfirmListener(HomeeSettingActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		
		activity.setHomeScreen();
	}
}
