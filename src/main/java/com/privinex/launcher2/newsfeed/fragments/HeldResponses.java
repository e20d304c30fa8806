package com.privinex.launcher2.newsfeed.fragments;

import com.privinex.launcher2.newsfeed.network.ServerResponseListener;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The server responses that reach a page while it is paused, kept to be handed back to it on
 * resume, in their order.
 */
final class HeldResponses {

	private final ArrayList<Object[]> mResponses = new ArrayList<Object[]>();

	void hold(int responseStatus, int operation, JSONObject response) {
		mResponses.add(new Object[] { responseStatus, operation, response });
	}

	void resume(ServerResponseListener listener) {
		ArrayList<Object[]> held = new ArrayList<Object[]>(mResponses);
		mResponses.clear();
		for (Object[] response : held) {
			listener.onServerResponse((Integer) response[0], (Integer) response[1], (JSONObject) response[2]);
		}
	}
}
