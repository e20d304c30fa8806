package com.privinex.launcher2;

import android.content.Context;

import java.net.HttpURLConnection;

/**
 * Sends the beacon of the first 24 hours as default home; a beacon the server took is marked
 * with LauncherPreferences.markDefaultHomeSuccess.
 */
final class BirAccessFor24Thread extends Thread {
	final String url;
	final Context context;

	BirAccessFor24Thread(String name, String url, Context context) {
		super(name);
		this.url = url;
		this.context = context;
	}

	@Override
	public final void run() {
		if (BirAccessThread.get(url) == HttpURLConnection.HTTP_OK) {
			LauncherPreferences.markDefaultHomeSuccess(context);
		}
	}
}
