/*
 * Prepares a BrowserSelectActivity intent for the weather page, then passes it with the package
 * name, the yWeather flag and resources to StepRunner through a YWeatherCallback. It does not
 * finish itself.
 */
package com.privinex.launcher2.auxiliary;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import com.privinex.launcher2.FeatureFlags;
import com.privinex.launcher2.R;
import com.privinex.launcher2.auxiliary.step.StepRunner;

public class StepYWeatherActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Resources res = this.getResources();
		String packageName = res.getString(R.string.auxiliary_install_url_step_yweather);

		Intent intent = new Intent(
				this,
				BrowserSelectActivity.class);
		// The same two extras as StepYFortuneActivity are used, with the weather URL instead.
		intent.putExtra("EXTRA_NOT_SUGGEST_YBROWSER", true);
		intent.putExtra("EXTRA_URL", "http://weather.yahoo.co.jp/weather/");

		new StepRunner().run(res,
				packageName, FeatureFlags.yWeather, new YWeatherCallback(this, packageName, intent, res));
	}
}
