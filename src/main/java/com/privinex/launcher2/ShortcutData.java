/*
 * Holds a shortcut's intent, title and launch intent. The constructor leaves the icon resource and
 * bitmap null.
 */
package com.privinex.launcher2;

import android.content.Intent;
import android.graphics.Bitmap;

final class ShortcutData {
	Intent intent;
	String title;
	Intent.ShortcutIconResource iconResource;
	Bitmap icon;
	Intent launchIntent;

	public ShortcutData(Intent intent, String title, Intent Launch) {
		this.intent = intent;
		this.title = title;
		launchIntent = Launch;
	}

}
