/*
 * Activity that tells the user the lock screen or PIN security has been turned off, and offers a
 * details web page or the lock settings screen. The title depends on the stored lock security
 * type. That type is then reset to 0, so the choice is made only once per stored value. Showing
 * the screen and each button tap log an event through AppLogger.
 */
package com.privinex.launcher2.lockscreen;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.privinex.launcher2.LauncherPreferences;
import com.privinex.launcher2.R;
import com.privinex.launcher2.analytics.AppLogger;

public class LockSecurityDisabledAlertDialog extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.lockscreen_change_skin_dialog);
		TextView title = (TextView) findViewById(R.id.lockscreen_chaneg_skin_dialog_title);
		TextView message = (TextView) findViewById(R.id.lockscreen_change_skin_dialog_message);
		Button firstButton = (Button) findViewById(R.id.lockscreen_change_security_infomation_button);
		Button secondButton = (Button) findViewById(R.id.lockscreen_change_security_change_button);

		// A stored type of 1 gives the lock screen title, and any other value, such as 0 or 2,
		// gives the PIN code title.
		if (1 == LauncherPreferences
				.getLockSecurityType(LockSecurityDisabledAlertDialog.this)) {
			title.setText(R.string.lockscreen_lockscreen_disabled);
		} else {
			title.setText(R.string.lockscreen_pincode_disabled);
		}
		// The type is cleared in onCreate right after it is read, so a recreated activity reads 0
		// and shows the PIN code title.
		LauncherPreferences
				.setLockSecurityType(LockSecurityDisabledAlertDialog.this,
						0);
		message.setText(R.string.lockscreen_dialog_message2);
		firstButton.setText(R.string.lockscreen_changeskin_detail);
		firstButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Neither button finishes this activity, so it stays behind the page or settings
				// screen it opens.
				LockSecurityDisabledAlertDialog.this.startActivity(new Intent(
						Intent.ACTION_VIEW, Uri.parse("http://launcher.example/about-lock")));
				AppLogger.log(LockSecurityDisabledAlertDialog.this,
						R.string.gls_change_skin_dialog_detail);
			}
		});
		secondButton.setText(R.string.lockscreen_turn_on);
		secondButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Explicit intent to LockSettingActivity in this same package.
				LockSecurityDisabledAlertDialog.this.startActivity(new Intent(
						LockSecurityDisabledAlertDialog.this,
						LockSettingActivity.class));
				AppLogger.log(LockSecurityDisabledAlertDialog.this,
						R.string.gls_change_skin_dialog_lock_on);
			}
		});
		AppLogger.log(LockSecurityDisabledAlertDialog.this,
				R.string.gls_change_skin_dialog_show);
	}
}
