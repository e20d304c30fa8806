/*
 * Tries to open a companion app's activity named in resources, passing along a package name from
 * the launching intent. When that start fails, it shows an intro layout whose buttons open a store
 * link or close the screen. Each path sends an event through Utilities.sendBirEvent. iconSource,
 * read from the intent, picks both the event strings and the referrer suffix of the store link.
 */
package com.privinex.launcher2.auxiliary;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.privinex.launcher2.R;
import com.privinex.launcher2.Utilities;

import java.util.Locale;

public class  StepIcoronActivity extends Activity
	implements View.OnClickListener {

	/**
	 * Package name passed in by the caller; it becomes null when the extra is missing, and then
	 * nothing is forwarded.
	 */
	private String fromWorkspace = "";
	/**
	 * Defaults to 0 when the extra is absent, which selects the workspace variants of the events.
	 */
	private int iconSource = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Utilities.sendCrashReport(getApplicationContext());

		Intent stepIntent = getIntent();
		fromWorkspace = stepIntent.getStringExtra("privinex_is_from_workspace");
		iconSource = stepIntent.getIntExtra("privinex_homee_dummy_icoron_from_root",0);
		
		Resources resource = getResources();
		String pkgName = resource.getString(R.string.step_icoron_pkg_name);
		String activityName = resource.getString(R.string.step_icoron_activity_name);
		Intent intent = new Intent(Intent.ACTION_VIEW); 
		intent.setClassName(pkgName, activityName);

		if(fromWorkspace != null ) {
			intent.putExtra("package_name", fromWorkspace);
		}
		
		// On success the activity finishes and reports the app as present; any exception instead
		// shows the layout, so setContentView runs only in that case.
		try {
			startActivity(intent); 
			finish();
			Utilities.sendBirEvent(this, getResources().getString(R.string.icoron_exist));
		}
		catch(Exception e) {
			Utilities.sendBirEvent(this, getResources().getString(iconSource == 0?R.string.icoron_missing_from_workspace:R.string.icoron_missing_from_other));
			// Layoutファイルから、レイアウトを生成
			LayoutInflater inflater = LayoutInflater.from(this);
			View view = inflater.inflate(R.layout.step_icoron_layout, (ViewGroup)findViewById(R.id.step_icoron_root),false);	
			Button okBtn = (Button)view.findViewById(R.id.yes_btn);
			ImageView phoneBtn = (ImageView)view.findViewById(R.id.raku_phone_btn);
			ImageView closeBtn = (ImageView)view.findViewById(R.id.close_btn);

			okBtn.setOnClickListener(this);
			phoneBtn.setOnClickListener(this);
			closeBtn.setOnClickListener(this);
			setContentView(view);
		}	
	}
	
    // 特定端末では画面を離れる時にガベージコレクションを回す
    @Override
    protected void onPause() {
    	super.onPause();
    	
		// Unlike CreateShortcutActivity, the collection runs on every pause on a matching model,
		// not only when finishing.
		if( CreateShortcutActivity.isSc04eDevice() ) {
			System.gc();
		}
    }

	@Override
	public void onClick(View v) {
		Resources re = getResources();
		switch( v.getId() ) {
		case R.id.yes_btn:
		case R.id.raku_phone_btn:{	//【はい】か写真のタップ

			Utilities.sendBirEvent(this, getResources().getString(iconSource==0?R.string.icoron_intro:R.string.icoron_intro_by_link));
			String referrer = "";
			// Maps iconSource to a suffix that is appended to the store link; for example, 2 gives
			// icoron_market_link + "_quick_action", while 0 also depends on whether the default
			// locale equals Locale.JAPAN.
			switch(iconSource){
				case 0:
					Locale defaultLocale = Locale.getDefault();
					if(defaultLocale.equals(Locale.JAPAN)) {
						referrer =	"_homescreen_icon_jp";
					}
					else {
						referrer =	"_homescreen_icon";						
					}

					break;
				case 1:
					referrer =	"_setting";
					break;
				case 2:
					referrer =	"_quick_action";
					break;
				case 3:
					referrer =	"_workspace_longclick";
					break;				
				case 4:
					referrer =	"_history_link";
					break;				
				default:
					referrer =	"_other";
					break;
			};
			String url = re.getString(R.string.icoron_market_link) + referrer;
			String url_alternate;
			
			// The main link is tried first, then the alternate one, and each returns after
			// finishing on success; if both fail, the screen stays open.
			try {
				Uri uri = Uri.parse(url);
				Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(marketIntent);
				finish();
				return;
			}
			catch (ActivityNotFoundException e) {
			} catch (Exception e) {
			}
			try {
				url_alternate = re.getString(R.string.icoron_market_link_alternate) + referrer;
				Uri uri = Uri.parse(url_alternate);
				Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(marketIntent);
				finish();
				return;
			}
			catch (ActivityNotFoundException e) {
			} catch (Exception e) {
			}

			break;
		}
		case R.id.close_btn: {	// 閉じるボタンのタップ

			Utilities.sendBirEvent(this, getResources().getString(iconSource==0?R.string.icoron_intro_cancel:R.string.icoron_intro_cancel_by_link));			
			finish();

			break;
		}
		default :{
			break;
		}
		}
	}
}
