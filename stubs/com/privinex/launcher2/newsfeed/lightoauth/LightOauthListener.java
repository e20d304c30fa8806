/*
 * Stand-in for the callback interface of the "Light OAuth" UUID-registration SDK, which can't be
 * had: the three callbacks the app implements.
 */
package com.privinex.launcher2.newsfeed.lightoauth;

public interface LightOauthListener {

	void didSuccessWithJson(Object object, String tokenServerUri);

	void didFailWithError(Object accessUrl, String info);

	void didReceiveResponse(Object object, String receive);
}
