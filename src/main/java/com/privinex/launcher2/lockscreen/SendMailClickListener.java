/*
 * Dialog button handler that passes the activity's sendSecurityMail the input field and the
 * password captured at construction. The EditText itself is passed rather than its text, and which
 * button was pressed is ignored.
 */
package com.privinex.launcher2.lockscreen;

import android.content.DialogInterface;
import android.widget.EditText;

final class SendMailClickListener implements DialogInterface.OnClickListener{
	final private LockSettingActivity activity;
	final private EditText input;
	final private String password;
	
	SendMailClickListener(LockSettingActivity prmActivity, EditText prmInput, String prmPassword){
		this.activity = prmActivity;
		this.input = prmInput;
		this.password = prmPassword;
		return;
	}

	@Override
	public final void onClick(DialogInterface prmDialog, int prmSelected){
		activity.sendSecurityMail(input, password);
		return;
	}
}
