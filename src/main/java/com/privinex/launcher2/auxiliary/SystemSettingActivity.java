/*
 * Shows two text entries that open either the system's main Settings screen or its
 * all-applications list; this activity stays open after either click.
 */
package com.privinex.launcher2.auxiliary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.privinex.launcher2.R;

public class SystemSettingActivity extends Activity implements View.OnClickListener {

	
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_systemsetting);
		
		TextView settingItem = (TextView)findViewById(R.id.system_setting_item);
		TextView appItem = (TextView)findViewById(R.id.app_setting_item);
		
		settingItem.setOnClickListener(this);
		appItem.setOnClickListener(this);
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v){
		int id = v.getId();
		if(R.id.system_setting_item == id) {
			// NEW_TASK lets Settings run in its own task, and RESET_TASK_IF_NEEDED lets the system
			// reset that task when it is brought forward.
			Intent intent = new Intent("android.settings.SETTINGS");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|
                    Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			// If no activity handles the action the exception is swallowed and the click does
			// nothing; the zero transition removes the animation.
			try{
				startActivity(intent);
				overridePendingTransition(0,0);
			}catch(Exception e){			
			}
		} else if(R.id.app_setting_item == id) {
			Intent intent = new Intent("android.settings.MANAGE_ALL_APPLICATIONS_SETTINGS");
			// EXCLUDE_FROM_RECENTS keeps the application list task out of the recent-apps screen.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|
                    Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			try{
				startActivity(intent);
				overridePendingTransition(0,0);
			}catch(Exception e){			
			}
		}
	}
}
