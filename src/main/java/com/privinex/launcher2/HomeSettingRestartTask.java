/*
 * Runnable that calls restart on the setting activity when it runs.
 */
package com.privinex.launcher2;

final class HomeSettingRestartTask implements Runnable {

	final HomeeSettingActivity activity;

	HomeSettingRestartTask(HomeeSettingActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		activity.restart();
	}
}
