package com.privinex.launcher2.auxiliary;

import android.content.Intent;
import android.content.res.Resources;

/**
 * Opens the weather app, or its web page through BrowserSelectActivity (the fallback intent): the
 * steps of YFortuneCallback.
 */
final class YWeatherCallback extends YFortuneCallback {

	YWeatherCallback(StepYWeatherActivity activity, String packageName, Intent fallbackIntent, Resources res) {
		super(activity, packageName, fallbackIntent, res);
	}
}
