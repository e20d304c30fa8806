package com.privinex.launcher2;

import android.content.DialogInterface;

/**
 * Applies the home screen setting regardless of which button was pressed.
 */
final class HomeScreenConfirmListener implements DialogInterface.OnClickListener {

	final HomeeSettingActivity activity;

	HomeScreenConfirmListener(HomeeSettingActivity homeesettingactivity) {
		activity = homeesettingactivity;
	}

	public final void onClick(DialogInterface dialoginterface, int i) {
		
		activity.setHomeScreen();
	}
}
