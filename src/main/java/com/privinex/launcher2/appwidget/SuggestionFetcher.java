package com.privinex.launcher2.appwidget;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.privinex.launcher2.R;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches search suggestions from the server named by R.string.search_suggest_url, which
 * answers ["query", ["suggestion", ...]]. The app parameter goes with each request as given.
 */
final class SuggestionFetcher {

	private static SuggestionFetcher instance;

	private final String appParam;
	private SyncHttpClient client;

	private SuggestionFetcher(String appParam) {
		this.appParam = appParam;
	}

	static synchronized SuggestionFetcher getInstance(String appParam) {
		if (instance == null) {
			instance = new SuggestionFetcher(appParam);
		}
		return instance;
	}

	synchronized void initClient() {
		client = new SyncHttpClient();
		client.setTimeout(5000);
		// A suggestion that comes late is of no use: no retries.
		client.setMaxRetriesAndTimeout(0, 0);
	}

	/**
	 * Blocks; call it off the main thread. Gives no suggestions when the server can't be reached.
	 */
	List<String> fetch(Context context, String query) {
		final List<String> suggestions = new ArrayList<String>();
		if (client == null) {
			initClient();
		}
		RequestParams params = new RequestParams();
		params.put("appid", appParam);
		params.put("query", query);
		client.get(context.getString(R.string.search_suggest_url), params, new TextHttpResponseHandler("UTF-8") {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String body) {
				try {
					JSONArray words = new JSONArray(body).getJSONArray(1);
					for (int i = 0; i < words.length(); i++) {
						suggestions.add(words.getString(i));
					}
				} catch (JSONException e) {
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
			}
		});
		return suggestions;
	}
}
