/*
 * Dialog-style activity that either checks the current password or creates a new one, as chosen by
 * the privinex_is_from_setting extra. In check mode a match, or a stored value equal to the
 * no-password marker, opens SelectSecurityActivity. In create mode the first entry of at least
 * four characters is stored with setPasswordOnce, and creatingPassword flips so that the next
 * entry must equal it; a match saves the password, sets the security type and mail flag, and opens
 * LockSettingActivity. savedPassword is reloaded in each onResume, and showError is used for every
 * rejected entry.
 */
package com.privinex.launcher2.lockscreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.privinex.launcher2.LauncherPreferences;
import com.privinex.launcher2.R;
import com.privinex.launcher2.Utilities;

public class PasswordSecurityDialogActivity extends Activity implements View.OnClickListener{
	
	/** 新しいパスワードの初回入力中かどうか。 */
	private boolean creatingPassword;
	/** 保存されているパスワード。 */
	private String savedPassword;
	/** パスワード入力欄 */
	private EditText passwordField;
	/** メッセージ表示欄。 */
	private TextView messageView;
	/** バイブレータ */
	private Vibrator vibrator;
	/** パスワード未設定を示すフラグ文字列。 */
	private final String noPasswordMarker = "###***&&&";
	/** 設定画面などから呼び出されたかどうか。 */ 
	private boolean fromSetting;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utilities.sendCrashReport(this);
        // Keeps the soft keyboard shown while the dialog is open.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // Each new instance starts at the first entry of a new password.
        creatingPassword = true;
        Intent intent = getIntent();
        fromSetting = intent.getBooleanExtra("privinex_is_from_setting", false); 
        setContentView(R.layout.act_password_security_dialog);
        Window window = getWindow();
        // Stretches the dialog window to full width while keeping its height to its content.
        window.setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        passwordField = (EditText)findViewById(R.id.dialog_password);
        messageView = (TextView)findViewById(R.id.password_message);
        vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
        Button cancelButton = (Button)findViewById(R.id.cancel);
        Button positiveButton = (Button)findViewById(R.id.ok);
        cancelButton.setOnClickListener(this);
        positiveButton.setOnClickListener(this);
        final Resources resources = getResources();
        if (fromSetting) {
        	messageView.setText(resources.getString(R.string.process_enter_current_password));
		} else {
			messageView.setText(resources.getString(R.string.process_enter_new_password));
		}
        
    }
    
    @Override
    public void onResume(){
    	super.onResume();
        // Reloaded each time the activity comes to the foreground, so onClick compares against the
        // value stored now.
        savedPassword = LauncherPreferences.getPassword(getApplicationContext());
    }
    
    @Override
    public void onClick(View v){
    	int id = v.getId();
    	if(R.id.cancel == id){
    		finish();
    	}else if(R.id.ok == id){
    		String password = passwordField.getText().toString();
    		if (fromSetting) {
    			// Empty input is ignored with no message.
    			if (password == null || password.length() == 0) {
					return;
				}
    			
    			// The marker in storage means no password has been set, so any non-empty input
    			// passes.
    			if (savedPassword.equals(noPasswordMarker) || savedPassword.equals(password)) {
    				Intent intent = new Intent(PasswordSecurityDialogActivity.this, SelectSecurityActivity.class);
    				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    				PasswordSecurityDialogActivity.this.startActivity(intent);
				}else{
	    			showError(R.string.fail_password_mismatch);
	    		}
			}else{
			    if (creatingPassword) {
					if ((password == null) || (password.length() == 0)) {
						return;
					}
					// 4文字未満のパスワードは作成不可
					if ((password.length() < 4)) {
						// For example "abc" (3 characters) is rejected here, while "abcd" is
						// stored as the first entry.
						showError(R.string.process_password_too_short);
					}
					else if ((password != null) && (password.length() >= 4)) {
						// The first entry is kept in preferences, not in a field, and the second
						// step reads it back.
						LauncherPreferences.setPasswordOnce(getApplicationContext(), password);							
						messageView.setText(getResources().getString(R.string.process_enter_new_password_once_again));
						passwordField.setText("");
						creatingPassword = false;
					}
				} else {
					if (password == null) {
			    		return;
			    	}
					Context context = getApplicationContext();
			    	String passwordOnce = LauncherPreferences.getPasswordOnce(context);
					// For example first "1234" then "1243" gives a mismatch; the field is cleared
					// and creatingPassword stays false, so the user retries the second entry
					// without restarting.
					if (passwordOnce.length() != 0 && password.length() >= 4) {
					    if (!password.equals(passwordOnce)) {
					    	showError(R.string.fail_password_mismatch);
						 } else if ((password != null) && (password.length() >= 4))	{
							// セキュリティ種別設定後LockSettingActivity起動
							LauncherPreferences.setLockSecurityType(context, 1);
							// The security type is set to 1 before the password and mail flag are
							// stored.
							LauncherPreferences.setPassword(context, password);
							LauncherPreferences.setSecurityMailEnabled(context, true);
							Intent intent = new Intent(PasswordSecurityDialogActivity.this, LockSettingActivity.class);
							// FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing
							// LockSettingActivity in the task.
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							try{
								PasswordSecurityDialogActivity.this.startActivity(intent);
							}
							catch (Exception e) {
								// Stored values are kept when the settings screen fails to open;
								// only a toast reports it.
								Utilities.showToast(context, context.getResources().getString(R.string.unable_to_open_settings));
							}
						  }
					} else {
						showError(R.string.process_password_too_short);
					}
				}
			}

    	}
    }
	
	/**
	 * エラーメッセージを表示する。
	 * @param id メッセージを示す、リソースID。
	 */
	private void showError(int id){
		final Resources resources = getResources();
		passwordField.setText("");
		messageView.setText(resources.getString(id));
		// Every rejected entry clears the field, shows the message and vibrates for 100 ms.
		vibrator.vibrate(100);
	}
}
