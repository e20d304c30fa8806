package com.privinex.launcher2;

import java.util.ArrayList;

/**
 * Fetches the feature image URLs, downloads the images and hands them to the UI thread.
 */
final class FeatureDialogLoader extends Thread {
	final FeatureDialogActivity activity;

	FeatureDialogLoader(FeatureDialogActivity activity, String name) {
		super(name);
		this.activity = activity;
	}

	@Override
	public final void run() {
		ArrayList urls = activity.loadImageUrls();
		// No list gives no images, which showFeatureImages reports as a failure on the UI thread.
		activity.postFeatureImages(urls == null ? new ArrayList() : activity.downloadBitmaps(urls));
	}
}
