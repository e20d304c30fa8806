/*
 * Serves as the launch screen. On create it registers a device UUID through the LightOauth library
 * unless one is already on record, marks the v2 first run as passed, and forwards to
 * MarketFeedsActivity while finishing itself. Forwarding is also requested on every onResume.
 * Server responses and both invalidate calls are ignored.
 */
package com.privinex.launcher2.newsfeed.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.privinex.launcher2.newsfeed.lightoauth.Container;
import com.privinex.launcher2.newsfeed.lightoauth.LightOauth;
import com.privinex.launcher2.newsfeed.lightoauth.LightOauthListener;
import com.privinex.launcher2.newsfeed.utils.CommonUtil;
import com.privinex.launcher2.newsfeed.utils.LogUtils;
import com.privinex.launcher2.newsfeed.utils.PreferenceManager;

import org.json.JSONObject;

public class SplashScreenActivity extends BaseActivity {

	/**
	 * Holds the application context set in onCreate. registerUUID reads it, so registerUUID must
	 * run after that assignment.
	 */
	public static Context mContext = null;
	/*
	 * LIGHT OAUTH LIBRARY
	 */
	public LightOauth mLightOauth;
	private boolean mOnShowForceUpdate = false;;



	@Override
	public void invalidate() {

	}

	@Override
	public void invalidate(Object responseString) {

	}

	@Override
	public void onServerResponse(final int requestCode,
			final int requestSuccess, final JSONObject jsonData) {
		switch (requestCode) {

		default:
			break;
		}
	}

	public void registerUUID() {
		final Context context = mContext;
		Container container;
		String uuid = "";
		String uuidFromServer = "";;

		// A non-empty "uuid" in the "lightoauth" container is copied to "uuid_fromserver".
		// Registration below therefore runs only when both values are empty.
		container = new Container("lightoauth", context);
		uuid = container.getString("uuid");
		if (!"".equals(uuid)) {// We have registered - uuid in turnoff app. It is
								// our UUID_QUITAPP
			container.set("uuid_fromserver", uuid);
		}
		uuidFromServer = container
				.getString("uuid_fromserver");
		if ("".equals(uuidFromServer)) {// load to register UUID
			LogUtils.logE("uuidFromServer", "load to register UUID");
			mLightOauth = LightOauth.getInstance();
			mLightOauth.initWithClientId("YOUR_CLIENT_ID",
					"YOUR_CLIENT_SECRET",
					"sample-connect://success", context);
			// The library is initialised and its trust data retrieved before registerUuId is
			// called.
			mLightOauth.getOauthHandler().retrieveTrustData();

			// The listener only logs success, failure or the response, and stores nothing.
			mLightOauth.registerUuId(null, false, new LightOauthListener() {
				public void didSuccessWithJson(Object object,
						String tokenServerUri) {
					LogUtils.logE(TAG, "registerUUID(); "
							+ String.format("register UUID: %s success",
									object.toString()));
				}

				public void didFailWithError(Object accessUrl, String info) {
					LogUtils.logE(TAG, "registerUUID(); "
							+ String.format("register UUID: %s failed",
									accessUrl.toString()));

				}

				public void didReceiveResponse(Object object, String receive) {
					LogUtils.logE(TAG, "registerUUID(); "
							+ String.format("register UUID: %s",
									object.toString()));
				}
			});
		}
	}




	/*
	 * Jump to MarketFeedsActivity
	 */
	private void gotoMarketFeedsActivity() {
		// runOnUiThread runs the task at once when already on the UI thread. Called from onCreate,
		// the start and finish therefore happen before the lines that follow the call.
		runOnUiThread(new Runnable() {
			public void run() {
				Intent startMarketFeedActivity = new Intent(
						SplashScreenActivity.this, MarketFeedsActivity.class);
				startActivity(startMarketFeedActivity);
				finish();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this.getApplicationContext();

		/**
		 * save context when start app
		 */
		mContext = this.getApplicationContext();

		// Register UUID
		registerUUID();

		if (CommonUtil.isFirstRunV2(this)) {
			CommonUtil.markedFirstRunPassedV2(this);
		}

		gotoMarketFeedsActivity();

		// Runs after finish was requested, because finish does not stop the rest of onCreate.
		PreferenceManager.checkFirstAppLaunch(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		gotoMarketFeedsActivity();
	}

}
