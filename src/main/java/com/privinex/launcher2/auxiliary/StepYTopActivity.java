/*
 * Hands resources, the configured package name, the yTop feature flag and a YTopCallback to
 * StepRunner. It does not call finish itself.
 */
package com.privinex.launcher2.auxiliary;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import com.privinex.launcher2.FeatureFlags;
import com.privinex.launcher2.R;
import com.privinex.launcher2.auxiliary.step.StepRunner;

public class StepYTopActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Resources res = getResources();
		String packageName = res.getString(R.string.auxiliary_install_url_step_ytop);
		// The callback gets both this activity and the application context.
		Context context = getApplicationContext();

		new StepRunner().run(res,
				packageName, FeatureFlags.yTop, new YTopCallback(this, context, packageName));
	}
}
