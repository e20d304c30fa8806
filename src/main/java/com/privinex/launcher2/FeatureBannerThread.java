package com.privinex.launcher2;

/**
 * Fetches the settings banner off the main thread; the banner is shown through the activity's
 * handler.
 */
final class FeatureBannerThread extends Thread {

	final SettingActivity activity;
	final String url;

	FeatureBannerThread(SettingActivity activity, String name, String url) {
		super(name);
		this.activity = activity;
		this.url = url;
	}

	@Override
	public final void run() {
		SettingActivity.loadFeatureBanner(activity, url);
	}
}
