/*
 * When any broadcast arrives while the launcher instance exists, this records that the theme tab
 * needs a badge, shows the tab's new label and switches the theme tab icon to its new-marked
 * drawables.
 */
package com.privinex.launcher2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

public class BadgeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (context != null && intent != null && (Launcher.instance != null)) {
			// バッジを表示する設定
			LauncherPreferences.setThemeNeedsBadge(context, true);
			// new表示
			AppsCustomizeTabHost.getNewLabel().setVisibility(View.VISIBLE);
			Launcher.instance.updateAllAppsThemeIcon(true, R.drawable.ic_tab_theme_new, R.drawable.ic_tab_theme_new_pressed, 0);
		}
	}
}
