package com.privinex.launcher2.notification_launcher.action;

import android.content.Context;

import com.privinex.launcher2.notification_launcher.FlashController;

/**
 * Light button: switches the camera flash on or off.
 */
public class LightAction {

	private final FlashController flashController;

	public LightAction(FlashController flashController) {
		this.flashController = flashController;
	}

	public void execute(Context context) {
		flashController.setLightOn(!flashController.isLightOn());
	}
}
