/*
 * Thread that stamps the current time in minutes into the private "pref" preferences under the key
 * ThemeResources holds as destroyKey, using its owner's context.
 */
package com.a.a;

import android.content.Context;
import android.content.SharedPreferences;

final class PushStampThread extends Thread {
	final ThemeResources owner;

	PushStampThread(ThemeResources res, final String name) {
		super(name);
		owner = res;
	}

	@Override
	public final void run() {
		final SharedPreferences pref = owner.context.getSharedPreferences("pref", Context.MODE_PRIVATE);

		final SharedPreferences.Editor ed = pref.edit();
		ed.putLong("privinex_homee_localpush_service_destroy", com.privinex.launcher2.Utilities.currentMinutes());
		// commit writes synchronously, on this thread rather than the caller's.
		ed.commit();
	}
}
