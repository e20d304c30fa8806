/*
 * Full-screen password prompt that, on a matching entry, starts an intent supplied by the caller.
 * setPass must run before showing. The expected password and intent are also saved in
 * onSaveInstanceState and restored in onCreateDialog, so a recreated fragment still works. context
 * is not saved and falls back to Launcher.instance in onClick. The forgotten-password link opens
 * ThemeStoreWebActivity with the theme_url string.
 */
package com.privinex.launcher2.dialogfragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.privinex.launcher2.Launcher;
import com.privinex.launcher2.R;
import com.privinex.launcher2.ThemeStoreWebActivity;
import com.privinex.launcher2.Utilities;

public class PasswordDialogFragment extends DialogFragment implements View.OnClickListener{

	private Intent nextIntent;
	private String password;
	/**
	 * Set in onCreateDialog; onClick reads the typed text from it.
	 */
	EditText passwordInput;
	private DialogInterface.OnShowListener showListener = new PasswordShowListener(this);

	Context context;
	
	public void setPass(String pass,Intent intent,Context context){
		this.nextIntent = intent;
		this.password = pass;
		this.context = context;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The keys password and next_intent must match those read back in onCreateDialog.
		outState.putString("password", password);
		outState.putParcelable("next_intent", nextIntent);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		if(savedInstanceState != null){
			password = savedInstanceState.getString("password");
			nextIntent = savedInstanceState.getParcelable("next_intent");
		}
		// Needs the fragment to be shown under the tag password_dialog, since the lookup returns
		// null for any other tag.
		final Dialog dialog = new Dialog(getFragmentManager().findFragmentByTag("password_dialog").getActivity());
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.setContentView(R.layout.activity_enter_password);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		passwordInput = (EditText)dialog.findViewById(R.id.password_input);
		TextView forgetPass = (TextView)dialog.findViewById(R.id.password_reminder);
		forgetPass.setOnClickListener(this);
		Button okButton = (Button)dialog.findViewById(R.id.confirm_btn);
		okButton.setOnClickListener(this);
		Button cancelButton = (Button)dialog.findViewById(R.id.cancel_btn);
		cancelButton.setOnClickListener(this);
		dialog.setOnShowListener(showListener);
		
		return dialog;
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		if(R.id.confirm_btn == id) {//ＯＫボタン押した
			if(context == null) context = Launcher.instance;
			final String inputPass = passwordInput.getText().toString();
			// TextUtils.equals also matches two nulls. Example: expected 1234 and typed 1234 hides
			// the keyboard, starts nextIntent and dismisses; typed 1243 shows the wrong-password
			// toast and leaves the dialog open.
			if(TextUtils.equals(password, inputPass)){//パスワード一致したら
				/* テンキー非表示に */
				Utilities.hideKeyboard(passwordInput,context);
				try{
					// With no nextIntent a correct password does nothing further and the dialog
					// stays up; if startActivity throws, dismiss is skipped as well.
					if(nextIntent != null){
						startActivity(nextIntent);
						Launcher.instance.overridePendingTransition(0,0);
						dismiss();						
					}
				} catch(final Exception e){

				}
			} else { //パスワード不一致だったら、トーストを表示
				final String msg = getResources().getString(R.string.wrong_password_error);
				Utilities.showToast(context, msg);
			}
		} else if(R.id.cancel_btn == id) {
			// Cancel hides the keyboard before dismissing, with the same Launcher.instance
			// fallback for context.
			if(context == null) context = Launcher.instance;
			Utilities.hideKeyboard(passwordInput,context);
			dismiss();
		} else if(R.id.password_reminder == id) {
			final Intent i = new Intent(getActivity(), ThemeStoreWebActivity.class);
			i.putExtra("privinex_homee_theme_web_url",getResources().getString(R.string.theme_url));
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try{
				getActivity().startActivity(i);
				Launcher.instance.overridePendingTransition(0,0);
			} catch(final Exception e){

			}
		}
	}
}
