package com.privinex.launcher2.boost;

import android.app.ActivityManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Memory boost: ends the background processes of the running apps.
 */
public final class OptimizationUtil {

	private OptimizationUtil() {
	}

	/**
	 * Ends the background processes of every running package except the kept ones (this
	 * launcher) and returns how many packages that were.
	 */
	public static int killBackgroundApps(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<String> kept = new KeptPackages();
		HashSet<String> killed = new HashSet<String>();
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes == null) {
			return 0;
		}
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			if (process.pkgList == null) {
				continue;
			}
			for (String pkg : process.pkgList) {
				if (!kept.contains(pkg) && killed.add(pkg)) {
					am.killBackgroundProcesses(pkg);
				}
			}
		}
		return killed.size();
	}

	/**
	 * A list that starts with one entry: this launcher's own package name.
	 */
	private static final class KeptPackages extends ArrayList<String> {
		KeptPackages() {
			add("com.privinex.launcher2");
		}
	}
}
