package com.privinex.launcher2;

import android.content.Intent;

/**
 * One row of the browser picker. The value is the package name; the explanation text is not
 * shown by the picker.
 */
public final class BrowserEntry {
	String label;
	private String packageName;

	public BrowserEntry(String label, String packageName, String explanation) {
		this.label = label;
		this.packageName = packageName;
	}

	public final String getValue() {
		return packageName;
	}

	public final String getPackageName() {
		return packageName;
	}

	/**
	 * The list holds no class, so the package's launch activity is looked up through the running
	 * launcher; "" when there is none.
	 */
	public final String getClassName() {
		try {
			final Intent intent = Launcher.instance.getPackageManager().getLaunchIntentForPackage(packageName);
			return intent.getComponent().getClassName();
		} catch (Exception e) {
			return "";
		}
	}
}
