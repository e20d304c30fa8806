/*
 * Opens a package named in a resource string when Utilities reports a shortcut for it. Otherwise
 * it opens DialogActivity with a dialog id, title and message, suppresses the transition
 * animation, and sends an event through Utilities.sendBirEvent. Either way the activity finishes
 * at once, with no layout of its own.
 */
package com.privinex.launcher2.auxiliary;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import com.privinex.launcher2.DialogActivity;
import com.privinex.launcher2.R;
import com.privinex.launcher2.Utilities;

public class StepDecopicActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Resources resource = getResources();
		String decopicName = resource.getString(R.string.step_decopic_shortcut_package_name);
		
		if( Utilities.hasShortcutForPackage(this, decopicName) ) {
			Utilities.launchPackage(getApplicationContext(), decopicName);
		}
		else {
			Intent intent = new Intent(this,DialogActivity.class);
			// The id, title and message travel as extras under fixed string keys, which the
			// receiving DialogActivity looks up by those same names.
			intent.putExtra("privinex_homee_dialog_activity_id", 33);
			intent.putExtra("privinex_homee_dialog_title", resource.getString(R.string.step_decopic_message1));
			intent.putExtra("privinex_homee_dialog_message", resource.getString(R.string.step_decopic_message2));
			startActivity(intent);

			// アニメーションを無効化
			try {
				// Any failure here is ignored so the event is still sent.
				overridePendingTransition(0, 0);
			}
			catch(Exception e) {
			}
			Utilities.sendBirEvent(this, 
					getResources().getString(R.string.bir_setting_start_link_from_decopic));	
		}

		finish();
	}
}
