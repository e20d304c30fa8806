package com.privinex.launcher2;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends one beacon: a GET of the URL whose answer is not read. Failures are ignored.
 */
final class BirAccessThread extends Thread {
	final String url;

	BirAccessThread(String name, String url) {
		super(name);
		this.url = url;
	}

	@Override
	public final void run() {
		get(url);
	}

	/** GETs the URL; returns the HTTP status, or -1 when the request failed. */
	static int get(String url) {
		HttpURLConnection connection = null;
		try {
			// Beacon paths may hold spaces (ReferrerService's "Maybe PlayStore"), sent encoded.
			connection = (HttpURLConnection) new URL(url.replace(" ", "%20")).openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			return connection.getResponseCode();
		} catch (Exception e) {
			return -1;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
