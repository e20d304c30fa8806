package com.privinex.launcher2;

/**
 * Lets restart be passed around as a Runnable.
 */
final class HomeSettingRestartTask implements Runnable {

	final HomeeSettingActivity activity;

	HomeSettingRestartTask(HomeeSettingActivity homeesettingactivity) {
		activity = homeesettingactivity;
	}

	public final void run() {
		activity.restart();
	}
}
