/*
 * Activity that reports the system lock was turned off and returns the user's choice to its caller
 * as a result code. Recover logs an event and returns RESULT_OK, and cancel returns
 * RESULT_CANCELED. Both buttons finish the activity.
 */
package com.privinex.launcher2.lockscreen;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.privinex.launcher2.R;
import com.privinex.launcher2.analytics.AppLogger;

public class SystemLockDisabledAlertDialog extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.lockscreen_change_skin_dialog);
		TextView title = (TextView) findViewById(R.id.lockscreen_chaneg_skin_dialog_title);
		TextView message = (TextView) findViewById(R.id.lockscreen_change_skin_dialog_message);
		Button firstButton = (Button) findViewById(R.id.lockscreen_change_security_infomation_button);
		Button secondButton = (Button) findViewById(R.id.lockscreen_change_security_change_button);

		// Uses the same layout and view ids as LockSecurityDisabledAlertDialog, with different
		// texts.
		title.setText(R.string.lockscreen_systemlock_disabled);
		message.setText(R.string.lockscreen_dialog_message3);
		firstButton.setText(R.string.lockscreen_recover);
		firstButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AppLogger
						.log(SystemLockDisabledAlertDialog.this,
								R.string.gls_change_skin_dialog_recover);
				// The result only reaches a caller that started this activity for a result.
				// Leaving by back gives the default RESULT_CANCELED.
				setResult(RESULT_OK);
				finish();
			}
		});
		secondButton.setText(R.string.cancel);
		secondButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the recover button and the initial show are logged.
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		AppLogger.log(SystemLockDisabledAlertDialog.this,
				R.string.gls_change_skin_dialog_show_systemlock_on);
	}
}
