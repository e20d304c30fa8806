/*
 * If the configured package is installed, launches it. Otherwise opens DialogActivity with a deny
 * title and message, then shows an error toast. It always finishes itself, so it never stays on
 * screen.
 */
package com.privinex.launcher2.auxiliary;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import com.privinex.launcher2.DialogActivity;
import com.privinex.launcher2.R;
import com.privinex.launcher2.Utilities;

public class StepChateeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Resources res = this.getResources();
		String packageName = res.getString(R.string.auxiliary_install_url_step_chatee);
		// The string resource is used as a package name for both the install check and the launch.
		if (Utilities.isPackageInstalled(this, packageName)){
			Utilities.launchPackage(getApplicationContext(), packageName);
		} else {
			Intent intent = new Intent(this, DialogActivity.class);
			// Forwards the caller's dialog activity id, or 42 when the incoming intent has none.
			intent.putExtra("privinex_homee_dialog_activity_id", getIntent().getIntExtra("privinex_homee_dialog_activity_id", 42));
			intent.putExtra("privinex_homee_dialog_title", res.getString(R.string.dialog_title_step_deny));
			intent.putExtra("privinex_homee_dialog_message", res.getString(R.string.dialog_msg_step_deny));
		
			try {
				startActivity(intent);
				overridePendingTransition(0, 0);
			} catch (Throwable e) {
				// 失敗時は申し訳ないしかない・・・
			}
			// Shown whether or not startActivity succeeded, since the failure is only caught
			// above.
			showFailureMessage();
		}
		finish();
	}

	private void showFailureMessage(){
		Utilities.showToast(this, getResources().getString(R.string.auxiliary_errorpleasetryagainlater));
	}
}
