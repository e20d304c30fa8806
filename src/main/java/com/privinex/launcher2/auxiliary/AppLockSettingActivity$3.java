package com.privinex.launcher2.auxiliary;

import android.widget.ArrayAdapter;

/**
 * The "unlock all" step's state that HideAndRefreshRunnable works on: the screen and its list
 * adapter.
 */
final class AppLockSettingActivity$3 {
	final AppLockSettingActivity activity;
	final ArrayAdapter adapter;

	AppLockSettingActivity$3(AppLockSettingActivity activity, ArrayAdapter adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}
}
