/*
 * Stand-in for the "Light OAuth" UUID-registration SDK, which can't be had. It contacts no
 * server: registering makes a random UUID on the device, keeps it in the Container "lightoauth"
 * under "uuid_fromserver" (where the news API client reads its token) and reports success.
 */
package com.privinex.launcher2.newsfeed.lightoauth;

import android.content.Context;

import java.util.UUID;

public class LightOauth {

	private static LightOauth sInstance;

	private final OauthHandler mOauthHandler = new OauthHandler();

	private Context mContext;

	public static synchronized LightOauth getInstance() {
		if (sInstance == null) {
			sInstance = new LightOauth();
		}
		return sInstance;
	}

	public void initWithClientId(String clientId, String clientSecret, String redirectUri, Context context) {
		mContext = context.getApplicationContext();
	}

	public OauthHandler getOauthHandler() {
		return mOauthHandler;
	}

	public void registerUuId(Object account, boolean force, LightOauthListener listener) {
		Container container = new Container("lightoauth", mContext);
		String uuid = container.getString("uuid_fromserver");
		if (force || "".equals(uuid)) {
			uuid = UUID.randomUUID().toString();
			container.set("uuid_fromserver", uuid);
		}
		listener.didSuccessWithJson(uuid, null);
	}

	/** The SDK's trust-data step; the stand-in has no trust data to fetch. */
	public static class OauthHandler {
		public void retrieveTrustData() {
		}
	}
}
