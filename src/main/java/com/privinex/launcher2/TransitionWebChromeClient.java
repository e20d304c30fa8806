package com.privinex.launcher2;

/**
 * The transition page's chrome client: the same as the terms page's.
 */
final class TransitionWebChromeClient extends ConsentChromeClient {
	TransitionWebChromeClient(TransitionBuzzhomeActivity activity) {
		super(WebPageLoad.of(activity));
	}
}
