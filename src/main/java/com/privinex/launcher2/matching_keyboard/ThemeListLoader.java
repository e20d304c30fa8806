package com.privinex.launcher2.matching_keyboard;

import android.app.Activity;
import android.os.AsyncTask;

import com.privinex.launcher2.Utilities;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the match-theme list (a JSON object) and hands it to the callback on the main thread;
 * the callback gets null when the download fails.
 */
final class ThemeListLoader extends AsyncTask<Void, Void, JSONObject> {
	private final Activity activity;
	private final String url;
	private final int timeoutMs;
	private final ThemeListCallback callback;

	ThemeListLoader(Activity activity, String url, int timeoutMs, ThemeListCallback callback) {
		this.activity = activity;
		this.url = url;
		this.timeoutMs = timeoutMs;
		this.callback = callback;
	}

	@Override
	protected JSONObject doInBackground(Void... params) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(timeoutMs);
			conn.setReadTimeout(timeoutMs);
			return new JSONObject(Utilities.readBody(conn));
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(JSONObject json) {
		if (!activity.isFinishing()) {
			callback.onLoaded(json);
		}
	}
}
