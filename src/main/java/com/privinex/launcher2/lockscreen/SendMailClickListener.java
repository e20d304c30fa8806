package com.privinex.launcher2.lockscreen;

import android.content.DialogInterface;
import android.widget.EditText;

final class SendMailClickListener implements DialogInterface.OnClickListener{
	final private LockSettingActivity activity;
	final private EditText input;
	final private String email;
	
	SendMailClickListener(LockSettingActivity prmActivity, EditText prmInput, String prmEmail){
		this.activity = prmActivity;
		this.input = prmInput;
		this.email = prmEmail;
		return;
	}

	@Override
	public final void onClick(DialogInterface prmDialog, int prmSelected){
		activity.sendSecurityMail(input, email);
		return;
	}
}
