package com.privinex.launcher2.newsfeed.network;

import org.json.JSONObject;

/**
 * Callback for server responses.
 */
public interface ServerResponseListener {
	/** HTTP response is successful */
	static final int SUCCESS = 1;
	/** HTTP response is failure */
	static final int FAILURE = 2;
	/** HTTP is starting */
	static final int START = 3;
	/** HTTP response is finished */
	static final int FINISH = 4;

	/**
	 * Implementations switch on responseStatus, which is compared against the constants above.
	 */
	void onServerResponse(int responseStatus, int operation, JSONObject response);
}
