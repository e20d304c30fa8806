/*
 * Carries images fetched elsewhere and, when run, passes them to showFeatureImages with the
 * activity's root layout, content layout, title view and action button, read at run time.
 */
package com.privinex.launcher2;

import java.util.ArrayList;

/**
 * Shows the downloaded feature images on the UI thread.
 */
final class ShowImagesRunnable implements Runnable {
	final FeatureDialogActivity activity;
	final ArrayList images;

	ShowImagesRunnable(FeatureDialogActivity activity, ArrayList images) {
		this.activity = activity;
		this.images = images;
	}

	@Override
	public final void run() {
		activity.showFeatureImages(activity.rootLayout, activity.contentLayout, activity.titleView,
				activity.actionButton, images);
	}
}
