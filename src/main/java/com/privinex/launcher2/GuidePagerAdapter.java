/*
 * Supplies the three guide pages to a ViewPager, creating a fresh Fragment1, Fragment2 or
 * Fragment3 for positions 0 to 2 and passing each the current country mode.
 */
package com.privinex.launcher2;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public final class GuidePagerAdapter extends FragmentStatePagerAdapter {
	
	final GuidePagerActivity activity;
	/**
	 * Read only when a page is created, so changing it affects pages built afterwards, not ones
	 * already shown.
	 */
	private boolean countryMode = false;
	
	public GuidePagerAdapter(GuidePagerActivity activity, FragmentManager fragmentManager) {
		super(fragmentManager);
		this.activity = activity;
	}

	public final void setCountryMode(boolean countryMode) {
		this.countryMode = countryMode;
	}
	
	public final Fragment getItem(int position) {
		Fragment fragment = null;
		try {
			GuidePagerActivity.Fragment1 f1;
			GuidePagerActivity.Fragment2 f2;
			GuidePagerActivity.Fragment3 f3;
			switch (position) {
			// Any position outside 0 to 2 also gets a Fragment1.
			default:
				f1 = new GuidePagerActivity.Fragment1();
				fragment = f1;
				f1.setCountry(this.countryMode);
				break;

			case 0:
				f1 = new GuidePagerActivity.Fragment1();
				fragment = f1;
				f1.setCountry(this.countryMode);
				break;

			case 1:
				f2 = new GuidePagerActivity.Fragment2();
				fragment = f2;
				f2.setCountry(this.countryMode);
				break;

			case 2:
				f3 = new GuidePagerActivity.Fragment3();
				fragment = f3;
				f3.setCountry(this.countryMode);
				break;

			}
		} catch (IllegalStateException ex) {
		}
		// An IllegalStateException from setCountry still returns the created fragment, since it is
		// assigned first; null results only if construction threw.
		return fragment;
	}
	
	/**
	 * Fixed at three, matching the three cases in getItem.
	 */
	public final int getCount() {
		return 3;
	}
}
