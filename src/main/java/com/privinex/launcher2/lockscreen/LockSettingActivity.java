/*
 * Settings screen for the lock. onResume shows the stored lock state and security type, and while
 * a pending flag in LauncherPreferences is set it raises a non-cancelable dialog that asks for a
 * mail address. The enable row flips the stored flag and starts LockService when the lock turns
 * on. The security row opens the check for the current pattern or password, or the type chooser
 * when there is none, and the display row opens the display settings. sendSecurityMail clears the
 * pending flag and sends the password with a send intent, then tries a mailto intent and finally
 * shows a toast.
 */
package com.privinex.launcher2.lockscreen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.privinex.launcher2.LauncherPreferences;
import com.privinex.launcher2.R;
import com.privinex.launcher2.Utilities;

/**
 * ロック画面の設定画面。ロックのオン/オフ、セキュリティの種類、表示の設定を開く。
 * パスワードを設定した後は、パスワードをメールで送るダイアログを出す。
 */
public class LockSettingActivity extends Activity implements View.OnClickListener {
	private CheckBox mLockEnableCheckBox;
	private TextView mLockEnableCurrentView;
	private TextView mSecurityCurrentView;
	private AlertDialog mMailDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utilities.sendCrashReport(this);
		setContentView(R.layout.lock_setting);
		mLockEnableCheckBox = (CheckBox) findViewById(R.id.check_lock_enable);
		mLockEnableCurrentView = (TextView) findViewById(R.id.lock_enable_current);
		mSecurityCurrentView = (TextView) findViewById(R.id.lock_security_current);
		findViewById(R.id.lock_enable_button).setOnClickListener(this);
		findViewById(R.id.lock_security_button).setOnClickListener(this);
		findViewById(R.id.lock_display_button).setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		Context context = getApplicationContext();
		// Runs on every resume, so changes made in the child screens show when the user comes
		// back.
		showLockEnabled(LauncherPreferences.isLockEnabled(context));
		// The stored type indexes lock_security_types directly, so the array needs an entry for
		// every type value that can be stored.
		mSecurityCurrentView.setText(getResources().getStringArray(R.array.lock_security_types)[LauncherPreferences
				.getLockSecurityType(context)]);
		// The isShowing check keeps a second dialog from stacking when onResume runs while the
		// first one is still up.
		if (LauncherPreferences.isSecurityMailEnabled(context) && (mMailDialog == null || !mMailDialog.isShowing())) {
			showSecurityMailDialog();
		}
	}

	/** Shows the lock state, and starts the lock service while the lock is on. */
	private void showLockEnabled(boolean prmEnabled) {
		mLockEnableCheckBox.setChecked(prmEnabled);
		mLockEnableCurrentView.setText(prmEnabled ? R.string.btn_using : R.string.btn_not_using);
		if (prmEnabled) {
			// Runs on every resume while the lock is on, so the service gets repeated start
			// requests.
			startService(new Intent(this, LockService.class));
		}
	}

	@Override
	public void onClick(View prmView) {
		int id = prmView.getId();
		Context context = getApplicationContext();
		if (R.id.lock_enable_button == id) {
			// The checkbox shows the stored state, so its opposite becomes the new value.
			boolean enabled = !mLockEnableCheckBox.isChecked();
			LauncherPreferences.setLockEnabled(context, enabled);
			showLockEnabled(enabled);
		} else if (R.id.lock_security_button == id) {
			// The current password or pattern is checked before the security type can be changed.
			int type = LauncherPreferences.getLockSecurityType(context);
			Intent intent;
			if (type == 2) {
				intent = new Intent(this, ChooseLockPattern.class);
				intent.putExtra("privinex_is_from_setting", true);
			} else if (type == 1) {
				intent = new Intent(this, PasswordSecurityDialogActivity.class);
				intent.putExtra("privinex_is_from_setting", true);
			} else {
				intent = new Intent(this, SelectSecurityActivity.class);
			}
			startActivity(intent);
		} else if (R.id.lock_display_button == id) {
			startActivity(new Intent(this, DisplaySettingActivity.class));
		}
	}

	private void showSecurityMailDialog() {
		Resources res = getResources();
		View layout = getLayoutInflater().inflate(R.layout.dialog_send_mail, null);
		EditText editor = (EditText) layout.findViewById(R.id.editText_for_email_address_edit);
		// With setCancelable(false) the dialog closes only through its buttons: send goes to
		// SendMailClickListener with the stored password, and cancel goes to
		// DisableSecurityClickListener.
		mMailDialog = new AlertDialog.Builder(this).setTitle(res.getString(R.string.security_title_improve_blocking_must))
				.setMessage(res.getString(R.string.security_body_send_mail)).setView(layout)
				.setPositiveButton(res.getString(R.string.security_positive_button_send_mail),
						new SendMailClickListener(this, editor, LauncherPreferences.getPassword(getApplicationContext())))
				.setNegativeButton(res.getString(R.string.cancel), new DisableSecurityClickListener(this))
				.setCancelable(false).create();
		mMailDialog.show();
	}

	/** Mails the password to the address typed in prmInput. */
	void sendSecurityMail(EditText prmInput, String prmPassword) {
		// The pending flag is cleared before any intent starts, so the dialog does not come back
		// on resume even when no mail app exists.
		LauncherPreferences.setSecurityMailEnabled(getApplicationContext(), false);
		Resources res = getResources();
		String subject = res.getString(R.string.security_email_subject_restrict);
		String body = res.getString(R.string.security_email_body_part1) + prmPassword
				+ res.getString(R.string.security_email_body_part2);
		Intent mail = new Intent(Intent.ACTION_SEND);
		// message/rfc822 narrows the handlers to mail apps; EXTRA_EMAIL takes an array of
		// addresses.
		mail.setType("message/rfc822");
		mail.putExtra(Intent.EXTRA_EMAIL, new String[] { prmInput.getText().toString() });
		mail.putExtra(Intent.EXTRA_SUBJECT, subject);
		mail.putExtra(Intent.EXTRA_TEXT, body);
		try {
			startActivity(mail);
		} catch (ActivityNotFoundException e) {
			// When nothing handles ACTION_SEND with this type, a mailto: SENDTO intent is tried
			// with the same subject and body, and if that fails as well a toast is shown.
			Intent fallback = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + prmInput.getText().toString()));
			fallback.putExtra(Intent.EXTRA_SUBJECT, subject);
			fallback.putExtra(Intent.EXTRA_TEXT, body);
			try {
				startActivity(fallback);
			} catch (ActivityNotFoundException e2) {
				Toast.makeText(this, R.string.security_mail_title_in_fallback, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
