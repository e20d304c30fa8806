/*
 * Runnable that hides the progress view and builds a new guide pager adapter; with exactly three
 * image URLs it stores them in the static guideImages and turns country mode on, otherwise country
 * mode stays off.
 */
package com.privinex.launcher2;

import android.view.View;

import java.util.List;

final class GuidePagerSetupRunnable implements Runnable {

	final GuidePagerActivity activity;
	final List images;

	GuidePagerSetupRunnable(GuidePagerActivity activity, List images) {
		this.activity = activity;
		this.images = images;
	}

	public final void run() {
		try {
			this.activity.progressView.setVisibility(View.GONE);
			this.activity.pagerAdapter = new GuidePagerAdapter(this.activity,
					this.activity.getSupportFragmentManager());
			if (this.images != null && this.images.size() == 3) {
				GuidePagerActivity.guideImages = this.images;
				this.activity.pagerAdapter.setCountryMode(true);
			} else {
				this.activity.pagerAdapter.setCountryMode(false);
			}
			GuidePagerActivity.viewPager
					.setAdapter(this.activity.pagerAdapter);

		} catch (IllegalStateException e) {
		}
	}
}
