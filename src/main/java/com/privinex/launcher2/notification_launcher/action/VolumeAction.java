package com.privinex.launcher2.notification_launcher.action;

import android.content.Context;
import android.content.Intent;

import com.privinex.launcher2.notification_launcher.VolumeControlActivity;

/**
 * Volume button: opens the volume sliders.
 */
public class VolumeAction {

	public void execute(Context context) {
		Intent intent = new Intent(context, VolumeControlActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
