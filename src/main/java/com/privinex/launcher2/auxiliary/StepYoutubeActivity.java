/*
 * Launches the app named by a string resource when a shortcut for it exists, or shows a No Such
 * App toast, and finishes in both cases.
 */
package com.privinex.launcher2.auxiliary;

import android.app.Activity;
import android.os.Bundle;

import com.privinex.launcher2.R;
import com.privinex.launcher2.Utilities;

public class StepYoutubeActivity extends Activity {

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		String packageName = getResources().getString(R.string.app_step_youtube);
		if (Utilities.hasShortcutForPackage(this, packageName)){
			Utilities.launchPackage(getApplicationContext(), packageName);
		} else {
			Utilities.showToast(this, "No Such App");
		}
		finish();
	}
}
