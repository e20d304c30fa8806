package com.privinex.launcher2;

/**
 * The transition page's timeout: the same as the terms page's, with the offline screen.
 */
final class LoadTimeoutTask extends TimeoutTask {
	LoadTimeoutTask(TransitionBuzzhomeActivity activity) {
		super(WebPageLoad.of(activity));
	}
}
