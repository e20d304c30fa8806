/*
 * Read-only label and icon for one app entry, plus the AuxiliaryActivity passed in; only getters
 * expose the label and icon.
 */
package com.privinex.launcher2.auxiliary;

import android.graphics.drawable.Drawable;

final class AuxiliaryAppInfo {
	private String label;
	private Drawable icon;
	
	final AuxiliaryActivity activity;
	
	public AuxiliaryAppInfo(AuxiliaryActivity ac, String l, Drawable d){
		activity = ac;
		label = l;
		icon = d;
	}
	
	
	public final String getLabel(){
		return label;
	}

	public final Drawable getIcon(){
		return icon;
	}
}
