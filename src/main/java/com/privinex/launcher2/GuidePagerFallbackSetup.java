/*
 * Runnable that hides the progress view and installs a new guide pager adapter with country mode
 * off on the activity's shared ViewPager.
 */
package com.privinex.launcher2;

import android.view.View;

final class GuidePagerFallbackSetup implements Runnable {

	final GuidePagerActivity activity;

	GuidePagerFallbackSetup(GuidePagerActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		this.activity.progressView.setVisibility(View.GONE);
		this.activity.pagerAdapter = new GuidePagerAdapter(this.activity, this.activity.getSupportFragmentManager());
		this.activity.pagerAdapter.setCountryMode(false);
		GuidePagerActivity.viewPager.setAdapter(this.activity.pagerAdapter);
	}
}
