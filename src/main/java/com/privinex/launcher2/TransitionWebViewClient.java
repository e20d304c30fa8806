package com.privinex.launcher2;

/**
 * The transition page's client: the same as the terms page's, with the offline screen.
 */
final class TransitionWebViewClient extends ConsentWebViewClient {
	TransitionWebViewClient(TransitionBuzzhomeActivity activity) {
		super(WebPageLoad.of(activity));
	}
}
