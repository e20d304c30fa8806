/*
 * Base class for the news-feed API clients. It builds one AsyncHttpClient with fixed headers and
 * sends GET, POST or DELETE requests to paths under the host read from a string resource. It
 * reports each request's lifecycle to a ServerResponseListener as an int code plus the
 * getTrillNetwork value: 3 at start, then 1 or 2, then 4 at finish. Subclasses build the request
 * parameters and override parseJson to read the JSONObject the listener is handed; isOfflineMode
 * lets them make parseJson return true without reading it.
 */
package com.privinex.launcher2.newsfeed.network;

import android.content.Context;

import com.privinex.launcher2.Utilities;
import com.privinex.launcher2.newsfeed.lightoauth.Container;
import com.privinex.launcher2.newsfeed.utils.LogUtils;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import jp.trilltrill.newsfeed.R;

import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;

import org.apache.http.Header;
import org.json.JSONObject;

public class NetworkClient {
	public final static String API_TAG = "MESH_API";
	public static final String PRODUCT_STAGING_EVN = "https://beauty.yahooapis.jp/v1/";

	public static final int EVENT_NOW_SERVICE = 1;
	public static final int EVENT_FUTURE_SERVICE = 2;
	public static final int UN_READ_NOTIFICATION_SERVICE = 3;
	public static final int NEWS_SERVICE = 4;
	public static final int TRILL_FAVORITE_ARTICLE = 5;
	public static final int TRILL_ARTICLES_LIST = 6;
	public static final int TRILL_BEST_TODAY = 7;
	public static final int TRILL_POPULAR_KEYWORD = 8;
	public static final int TRILL_DETAIL_ARTICLE_LIST = 9;
	public static final int TRILL_MATOME_DETAIL = 10;
	public static final int TRILL_MATOME_LIST_SERVICE = 11;
	public static final int TRILL_FAVORITE_EVENT_NOW = 12;
	public static final int TRILL_FAVORITE_EVENT_FUTURE = 13;
	public static final int TRILL_UN_FAVORITE_ARTICLE = 14;
	public static final int TIME_OUT = 90000;
	private final static boolean DEBUG = true;

	/**
	 * Sent with every callback so that a listener shared by several clients can tell which one
	 * answered; set it before sending a request.
	 */
	private int mTrillNetwork = 0; // default 0;

	protected Gson gson;

	private AsyncHttpClient mAsyncHttpClient;

	protected ServerResponseListener mServerListener;

	/**
	 * The last requested URL; there is one per client, and it is used only in log lines.
	 */
	protected String mUrl;

	protected String mHost;

	protected Context mContext;

	protected boolean isOfflineMode = false;

	public NetworkClient(Context context, ServerResponseListener serverListener) {
		mServerListener = serverListener;

		mContext = context;

		mHost = context.getString(R.string.news_api_host);

		mAsyncHttpClient = new AsyncHttpClient();

		// The token is read from values stored under the "lightoauth" name and is sent as a header
		// on every request this client makes.
		String uuid = new Container("lightoauth", mContext).getString("uuid_fromserver");

		mAsyncHttpClient.addHeader("x-beauty-token", uuid);

		mAsyncHttpClient.addHeader(
				"User-Agent",
				"Yahoo AppID:YOUR_YAHOO_APP_ID");

		mAsyncHttpClient.addHeader("x-homee-android-versioncode", String.valueOf(Utilities.getVersionCode(mContext)));
		
		gson = new Gson();
	}

	public void networkInvalid() {
		// Sends 3, 2 and 4 in the order a real request reports start, failure and finish, so
		// listeners handle missing connectivity like a failed request with no body.
		mServerListener.onServerResponse(3,
				getTrillNetwork(), null);
		mServerListener.onServerResponse(2,
				getTrillNetwork(), null);
		mServerListener.onServerResponse(4,
				getTrillNetwork(), null);
	}

	public void setTrillNetwork(int trillNetwork) {
		this.mTrillNetwork = trillNetwork;
	}

	public int getTrillNetwork() {
		return mTrillNetwork;
	}

	public boolean parseJson(JSONObject response) {

		return true;
	}

	public boolean parseErrorJson(JSONObject response) {

		return true;
	}

	public void cancelRequest() {
		// Cancels every pending request of this client's AsyncHttpClient, with interruption
		// allowed.
		mAsyncHttpClient.cancelAllRequests(true);
	}

	public void get(RequestParams requestParam, String serviceUrl) {

		mUrl = mHost + serviceUrl;

		mAsyncHttpClient.get(mContext, mHost + serviceUrl, requestParam,
				new ResponseHandler());
	}

	public void post(RequestParams params, String path) {
		mUrl = mHost + path;
		mAsyncHttpClient.post(mContext, mHost + path, params,
				new ResponseHandler());
	}

	public void delete(RequestParams params, String path) {
		mUrl = mHost + path;
		// The null argument means no headers beyond those set in the constructor.
		mAsyncHttpClient.delete(mContext, mHost + path, null, params,
				new ResponseHandler());
	}

	// Forwards the request lifecycle (start, result, finish) to mServerListener.
	private class ResponseHandler extends AsyncHttpResponseHandler {

		@Override
		public void onStart() {
			super.onStart();

			LogUtils.logD(API_TAG, "Start request: " + mUrl);
			if (mServerListener != null) {
				mServerListener.onServerResponse(
						3,
						getTrillNetwork(), null);
			}
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBytes) {
			String response = "";
			if (responseBytes != null) {
				try {
					// A UTF-8 decoding failure is only printed, which leaves the empty string.
					response = new String(responseBytes, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

			} else {
				response = "";
			}

			LogUtils.logD(API_TAG, "Success request-url " + mUrl + " : " + response);
			try {
				// An empty body makes this constructor throw; that reaches the catch, which
				// reports code 2 with null.
				JSONObject resultJson = new JSONObject(response);
				if (resultJson != null) {

					// Only 200 and 201 count as success; any other status here, such as 204 with
					// body {}, is reported as code 2 with the parsed JSON.
					if (statusCode == 200 || statusCode == 201) {
						if (mServerListener != null) {
							mServerListener.onServerResponse(
									1,
									getTrillNetwork(), resultJson);
						}
					} else {
						LogUtils.logD(API_TAG, "ERROR API: " + mUrl);
						if (mServerListener != null) {
							mServerListener.onServerResponse(
									2,
									getTrillNetwork(), resultJson);
						}
					}
				} else {
					if (mServerListener != null) {
						mServerListener.onServerResponse(
								2,
								getTrillNetwork(), null);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();

				if (mServerListener != null) {
					mServerListener.onServerResponse(
							2,
							getTrillNetwork(), null);
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBytes, Throwable error) {
			String response = "";
			if (responseBytes != null) {
				try {
					response = new String(responseBytes, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

			} else {
				response = "";
			}

			if (error != null
					&& error instanceof SocketTimeoutException) {
				LogUtils.logE("SocketTimeoutException " + error.getMessage(),
						"MESH_API");
			}
			// When the library supplies an error, the body is not parsed and the listener gets
			// null; without an error, the body is parsed and sent, or null is sent if parsing
			// fails.
			if (error != null) {
				if (mServerListener != null) {
					mServerListener.onServerResponse(
							2,
							getTrillNetwork(), null);
				}
			} else {
				JSONObject resultJson = null;
				try {
					resultJson = new JSONObject(response);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// This runs in finally, so code 2 is reported even when the body is not valid
					// JSON.
					if (mServerListener != null) {
						mServerListener.onServerResponse(
								2,
								getTrillNetwork(), resultJson);
					}
				}
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();

			if (mServerListener != null) {
				// Sent after the success or failure callback, which closes the 3-to-4 sequence for
				// this request.
				mServerListener.onServerResponse(
						4,
						getTrillNetwork(), null);
			}
			LogUtils.logD(API_TAG, "Finish request-url " + mUrl);
		}

		@Override
		public void onProgress(int bytesWritten, int totalSize) {
			super.onProgress(bytesWritten, totalSize);
		}

	}

}
