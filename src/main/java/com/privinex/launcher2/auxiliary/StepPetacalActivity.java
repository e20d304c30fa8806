/*
 * Starts the app named by a string resource if a shortcut for it exists; otherwise opens
 * DialogActivity with the fixed id 31 and its own title and message strings, and sends an event
 * through Utilities.sendBirEvent. The activity finishes either way.
 */
package com.privinex.launcher2.auxiliary;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import com.privinex.launcher2.DialogActivity;
import com.privinex.launcher2.R;
import com.privinex.launcher2.Utilities;

public class StepPetacalActivity extends Activity {

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		Resources res = getResources();
		String packageName = res.getString(R.string.app_stepcounter);
		if (Utilities.hasShortcutForPackage(this, packageName)){
			Utilities.launchPackage(getApplicationContext(), packageName);
		} else {
			Intent intent = new Intent(this,DialogActivity.class);
			intent.putExtra("privinex_homee_dialog_activity_id", 31);
			intent.putExtra("privinex_homee_dialog_title", res.getString(R.string.no_such_app_title3));
			intent.putExtra("privinex_homee_dialog_message", res.getString(R.string.no_such_app_message3));
			startActivity(intent);
			try{
				// A zero-zero transition turns off the animation; any exception here is ignored so
				// the event is still sent and finish still runs.
				overridePendingTransition(0,0);
			} catch(final Exception e){

			}
			Utilities.sendBirEvent(this, getResources().getString(R.string.bir_event_stepcounteractivity));
		}
		finish();
	}
}
