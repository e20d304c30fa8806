/*
 * Carries the banner data list and image from the fetching code and hands both unchanged to
 * SettingActivity.applyBanner when run.
 */
package com.privinex.launcher2;

import android.graphics.Bitmap;

import java.util.List;

/**
 * Applies the fetched banner on the main thread.
 */
final class BannerRunnable implements Runnable {

	final SettingActivity activity;
	final List dataList;
	final Bitmap bitmap;

	BannerRunnable(SettingActivity activity, List dataList, Bitmap bitmap) {
		this.activity = activity;
		this.dataList = dataList;
		this.bitmap = bitmap;
	}

	public final void run() {
		SettingActivity.applyBanner(activity, dataList, bitmap);
	}
}
