/*
 * Works like YFortuneCallback, but uses a separately given context for the install check and the
 * launch. Its fallback always shows YTopSuggestDialog rather than an intent supplied by the
 * caller.
 */
package com.privinex.launcher2.auxiliary;

import android.content.Context;
import android.content.Intent;

import com.privinex.launcher2.Utilities;
import com.privinex.launcher2.auxiliary.step.StepRunner;
import com.privinex.launcher2.dialog.YTopSuggestDialog;

/**
 * Opens the portal app, or suggests it (YTopSuggestDialog, whose buttons go on to the browser).
 */
final class YTopCallback implements StepRunner.Callback {
	private final StepYTopActivity activity;
	private final Context context;

	/**
	 * packageName is not stored; open receives its own.
	 */
	YTopCallback(StepYTopActivity activity, Context context, String packageName) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public boolean open(String packageName) {
		if (!Utilities.isPackageInstalled(context, packageName)) {
			return false;
		}
		Utilities.launchPackage(context, packageName);
		activity.finish();
		return true;
	}

	@Override
	public void fallback() {
		// The dialog is started before finish, so it opens as this activity closes.
		activity.startActivity(new Intent(activity, YTopSuggestDialog.class));
		activity.finish();
	}
}
