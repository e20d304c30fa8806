/*
 * Starts the app whose package name is in a string resource when a shortcut for it exists.
 * Otherwise it opens DialogActivity with a no-such-app title and message and sends an event
 * through Utilities.sendBirEvent. The activity finishes in both cases without showing any screen
 * of its own.
 */
package com.privinex.launcher2.auxiliary;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import com.privinex.launcher2.DialogActivity;
import com.privinex.launcher2.R;
import com.privinex.launcher2.Utilities;

public class StepKeyPaletActivity extends Activity {

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		Resources res = getResources();
		String packageName = res.getString(R.string.app_stepkeypalet);
		if (Utilities.hasShortcutForPackage(this, packageName)){
			Utilities.launchPackage(getApplicationContext(), packageName);
		} else {
			Intent intent = new Intent(this,DialogActivity.class);
			Intent i = this.getIntent();
			// An id passed in by the caller is forwarded; without that extra 34 is used, and 35
			// applies only when the extra exists but is not an int.
			if(i != null && i.hasExtra("privinex_homee_dialog_activity_id")){
				int dialogActivityId = i.getIntExtra("privinex_homee_dialog_activity_id", 35);
				intent.putExtra("privinex_homee_dialog_activity_id", dialogActivityId);
			} else {
				intent.putExtra("privinex_homee_dialog_activity_id", 34);
			}
			intent.putExtra("privinex_homee_dialog_title", res.getString(R.string.no_such_app_title));
			intent.putExtra("privinex_homee_dialog_message", res.getString(R.string.no_such_app_message4));
			startActivity(intent);
			try{
				overridePendingTransition(0,0);
			} catch(final Exception e){

			}
			Utilities.sendBirEvent(this, getResources().getString(R.string.bir_event_stepkeypaletactivity));
		}
		finish();
	}
}
