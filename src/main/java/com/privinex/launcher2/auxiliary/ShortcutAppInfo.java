/*
 * Holds one shortcut entry's label, icon and enabled flag together with the CreateShortcutActivity
 * passed in; label and icon are read through getters.
 */
package com.privinex.launcher2.auxiliary;

import android.graphics.drawable.Drawable;

final class ShortcutAppInfo {
	private String label;
	private Drawable icon;
	private boolean enabled;
	
	final CreateShortcutActivity activity;
	
	public ShortcutAppInfo(CreateShortcutActivity ac, String l, Drawable d, boolean b){
		activity = ac;
		label = l;
		icon = d;
		enabled = b;
	}
	
	
	public final String getLabel(){
		return label;
	}

	public final Drawable getIcon(){
		return icon;
	}
}
