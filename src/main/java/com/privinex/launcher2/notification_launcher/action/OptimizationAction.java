package com.privinex.launcher2.notification_launcher.action;

import android.content.Context;

import com.privinex.launcher2.R;
import com.privinex.launcher2.Utilities;
import com.privinex.launcher2.boost.OptimizationUtil;

/**
 * Optimization button: ends the background apps and tells how many were ended.
 */
public class OptimizationAction {

	public void execute(Context context) {
		int count = OptimizationUtil.killBackgroundApps(context);
		Utilities.showToast(context, context.getString(R.string.notif_optimized, count));
	}
}
