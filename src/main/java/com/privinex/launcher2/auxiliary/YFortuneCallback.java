/*
 * Every path that starts something finishes the activity, and so does a failed fallback. open
 * returning false leaves the activity running.
 */
package com.privinex.launcher2.auxiliary;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;

import com.privinex.launcher2.R;
import com.privinex.launcher2.Utilities;
import com.privinex.launcher2.auxiliary.step.StepRunner;

/**
 * Opens the fortune app, or its web page through BrowserSelectActivity (the fallback intent).
 * YWeatherCallback does the same for the weather app.
 */
class YFortuneCallback implements StepRunner.Callback {
	private final Activity activity;
	private final Intent fallbackIntent;
	private final Resources res;

	/**
	 * packageName is not stored; open receives its own.
	 */
	YFortuneCallback(Activity activity, String packageName, Intent fallbackIntent, Resources res) {
		this.activity = activity;
		this.fallbackIntent = fallbackIntent;
		this.res = res;
	}

	@Override
	public boolean open(String packageName) {
		// Returns false when the package is not installed, without finishing the activity.
		if (!Utilities.isPackageInstalled(activity, packageName)) {
			return false;
		}
		Utilities.launchPackage(activity.getApplicationContext(), packageName);
		activity.finish();
		return true;
	}

	@Override
	public void fallback() {
		try {
			activity.startActivity(fallbackIntent);
		} catch (Exception e) {
			Utilities.showToast(activity, res.getString(R.string.auxiliary_errorpleasetryagainlater));
		}
		activity.finish();
	}
}
