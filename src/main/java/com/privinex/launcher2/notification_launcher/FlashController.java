/*
 * Stand-in for the camera flash, a device this project cannot reach: it keeps the light's on/off
 * state where the real controller switches the torch.
 */
package com.privinex.launcher2.notification_launcher;

/**
 * The camera flash used as a light by the notification's light button.
 */
public class FlashController {

	private boolean lightOn;

	public boolean isLightOn() {
		return lightOn;
	}

	public void setLightOn(boolean on) {
		lightOn = on;
	}

	/**
	 * Switches the light off and lets go of the flash.
	 */
	public void release() {
		lightOn = false;
	}
}
