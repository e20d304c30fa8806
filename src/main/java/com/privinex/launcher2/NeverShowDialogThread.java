package com.privinex.launcher2;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Marks a reminder as shown so that it is not posted again: the local push (two days) or the
 * other one (four days).
 */
final class NeverShowDialogThread extends Thread {
	final LocalPushDialogService service;
	final Context context;
	final boolean isLocalPush;

	NeverShowDialogThread(LocalPushDialogService service, String name, Context context,
			boolean isLocalPush) {
		super(name);
		this.service = service;
		this.context = context;
		this.isLocalPush = isLocalPush;
	}

	@Override
	public final void run() {
		SharedPreferences prefs = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
		prefs.edit().putBoolean(isLocalPush ? "privinex_homee_dialog_never_show_two_days"
				: "privinex_homee_dialog_never_show_four_days", true).commit();
	}
}
