package com.privinex.launcher2.newsfeed.fragments;

import android.support.v4.app.Fragment;

import com.privinex.launcher2.newsfeed.network.ServerResponseListener;

import org.json.JSONObject;

/**
 * Base of the feed's pages: a support Fragment that is handed to the network services as their
 * listener. Subclasses call super.onServerResponse first.
 */
public abstract class BaseFragment extends Fragment implements ServerResponseListener {

	private final HeldResponses mHeldResponses = new HeldResponses();

	public abstract void invalidate();

	public abstract void invalidate(Object object);

	@Override
	public void onServerResponse(int responseStatus, int operation, JSONObject response) {
	}

	/** Keeps a response that arrives while the page is paused, for resumeHeldResponses. */
	protected final void holdResponse(int responseStatus, int operation, JSONObject response) {
		mHeldResponses.hold(responseStatus, operation, response);
	}

	/** Hands the responses held while paused to onServerResponse, in their order. */
	protected final void resumeHeldResponses() {
		mHeldResponses.resume(this);
	}
}
