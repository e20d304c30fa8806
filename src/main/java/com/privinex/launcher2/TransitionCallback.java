package com.privinex.launcher2;

/**
 * Holds the transition screen for its callbacks; TransitionBuzzhomeActivity keeps one as a field.
 */
final class TransitionCallback {
	final TransitionBuzzhomeActivity activity;

	TransitionCallback(TransitionBuzzhomeActivity activity) {
		this.activity = activity;
	}
}
