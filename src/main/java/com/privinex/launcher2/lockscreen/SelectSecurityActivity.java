/*
 * Screen for choosing how the lock is secured. The secret option opens the password dialog
 * activity. The no-lock option saves security type 0 and goes back to lock settings. The pattern
 * option opens ChooseLockPattern. Each is started as a new task. Back always reopens lock settings
 * rather than finishing normally.
 */
package com.privinex.launcher2.lockscreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.privinex.launcher2.LauncherPreferences;
import com.privinex.launcher2.R;
import com.privinex.launcher2.Utilities;

public class SelectSecurityActivity extends Activity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utilities.sendCrashReport(this);
		setContentView(R.layout.security_setting);
		LinearLayout pattern = (LinearLayout)findViewById(R.id.pattern_layout);
		LinearLayout nolock = (LinearLayout)findViewById(R.id.nolock_layout);
		LinearLayout secret = (LinearLayout)findViewById(R.id.secret_layout);
		
		pattern.setOnClickListener(this);
		nolock.setOnClickListener(this);
		secret.setOnClickListener(this);
		return;
	}

	@Override
	public void onResume() {
		super.onResume();
		return;
	}

    @Override
    public void onClick(View prmView){
    	int viewId = prmView.getId();
    	
    	if( R.id.secret_layout == viewId ){
    		Intent intent = new Intent(this, PasswordSecurityDialogActivity.class);
    		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		startActivity(intent);
    	}else if(R.id.nolock_layout == viewId ){
    		// Type 0 is saved before leaving, so lock settings opens with the no-lock choice
    		// already in place.
    		LauncherPreferences.setLockSecurityType(getApplicationContext(), 0);
    		Intent intent = new Intent(this, LockSettingActivity.class);
    		startActivitySafely(intent);
    	}else if(R.id.pattern_layout == viewId ){
    		Intent intent = new Intent(this, ChooseLockPattern.class);
    		startActivitySafely(intent);
    	}
    	return;
    }

	/**
	 * Starts the intent as a new task and turns any launch failure into a short toast instead of
	 * an uncaught exception.
	 */
	private void startActivitySafely(Intent prmIntent){
		try{
			prmIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(prmIntent);
		}catch(Exception prmError){
			Context context = getApplicationContext();
			Resources res = context.getResources();
			Toast.makeText(context, res.getString(R.string.alternative_toast), Toast.LENGTH_SHORT).show();
		}
		return;
	}
	
    @Override
    public boolean onKeyDown(int prmKeyCode, KeyEvent prmEvent) {
    	// Back is consumed by returning true. It opens LockSettingActivity with
    	// FLAG_ACTIVITY_CLEAR_TOP, which closes any activities above an instance already in the
    	// task. Other keys fall through to the default handling and its return value.
    	boolean rtnVal = true;
    	
    	switch(prmKeyCode) {
        case KeyEvent.KEYCODE_BACK:
    		Intent intent = new Intent(this, LockSettingActivity.class);
    		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		startActivity(intent);
            break;
        default:
        	rtnVal = super.onKeyDown(prmKeyCode, prmEvent);
        	break;
    	}
    	return rtnVal;
	}
}
