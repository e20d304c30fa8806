/*
 * On any broadcast, clears the theme-clicked flag so SettingActivity shows the theme new label on
 * its next resume.
 */
package com.privinex.launcher2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SettingBadgeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		LauncherPreferences.setThemeClicked(context, false);
	}
	
}
