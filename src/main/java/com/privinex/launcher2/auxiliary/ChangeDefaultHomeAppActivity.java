/*
 * Guides the user through changing the default home app. The help text and image depend on the SDK
 * version, and Back is swallowed. The button finishes the screen, then clears the current default
 * home in state 1 or opens the home chooser in state 2, where state comes from
 * Utilities.getHomeLauncherState. onResume rechecks that state: state 2 opens
 * DefaultHomeAppSolicitationActivity and state 0 finishes. The tips checkbox value is written to
 * preferences on each pause.
 */
package com.privinex.launcher2.auxiliary;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.privinex.launcher2.LauncherPreferences;
import com.privinex.launcher2.R;
import com.privinex.launcher2.Utilities;

public class ChangeDefaultHomeAppActivity extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{
	
	/**
	 * Starts false, so pausing without touching the checkbox stores false.
	 */
	private boolean tipsChecked = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupViews();
	}
	
	/**
	 * 画面を設定します。
	 */
	private void setupViews() {
		setContentView(R.layout.change_default_home_app);
		Button btnStart = (Button)findViewById(R.id.btn_available);
		btnStart.setOnClickListener(this);
		
		CheckBox cb = (CheckBox)findViewById(R.id.checkBox_tips);
		cb.setOnCheckedChangeListener(this);

		setupMainImageView();
		setupMessageViews();
	}
	
	/**
	 *  画像をセットアップします。
	 */
	private void setupMainImageView() {
		ImageView imgHomeApp = (ImageView)findViewById(R.id.img_home_app);
		// Below JELLY_BEAN the layout's image is replaced; otherwise the layout's own image stays.
		if(android.os.Build.VERSION_CODES.JELLY_BEAN > android.os.Build.VERSION.SDK_INT) {
			imgHomeApp.setImageResource(R.drawable.png_change_default_ichecon);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_available:
				// finish only schedules teardown, so buildSelectHomeAppsDialog still runs with
				// this activity as context.
				finish();
				buildSelectHomeAppsDialog();
				break;
			default:
				break;
		}
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
		LauncherPreferences.setChangeDefaultCheckbox(getApplicationContext(), tipsChecked);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		int homeLancherState = Utilities.getHomeLauncherState(this);
		// Checked on every resume, so returning from the chooser or the settings moves on at once.
		if (homeLancherState == 2) {
			Intent intent = new Intent(this, DefaultHomeAppSolicitationActivity.class);
		    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			try {
				startActivity(intent);
			} catch (Exception e) {}
		}else if(homeLancherState == 0){
			finish();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 戻るボタンを無効化します。
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes Back, so only the button or a state change leaves this
			// screen.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	/**
	 * ヘルプのメッセージを設定します。
	 */
	private void setupMessageViews() {
		Resources res = getResources();
		TextView txtHelpTop = (TextView)findViewById(R.id.txt_help_top);
		TextView txtHelpBtn = (TextView)findViewById(R.id.txt_help_bottom);
		
		// SDKバージョンに応じてメッセージを切り替えます。
		if(android.os.Build.VERSION_CODES.JELLY_BEAN>android.os.Build.VERSION.SDK_INT) {
			// Platform line separators become <br /> because Html.fromHtml treats raw newlines as
			// plain whitespace.
			txtHelpTop.setText(
					Html.fromHtml(res.getString(R.string.help_top_ver1)
					.replace(System.getProperty("line.separator"), "<br />")
					));
			txtHelpBtn.setText(
					Html.fromHtml(res.getString(R.string.help_bottom_ver1)
					.replace(System.getProperty("line.separator"), "<br />")
					));
		} else {
			txtHelpTop.setText(
					Html.fromHtml(res.getString(R.string.help_top_ver2)
					.replace(System.getProperty("line.separator"), "<br />")
					));
			txtHelpBtn.setText(
					Html.fromHtml(res.getString(R.string.help_bottom_ver2)
					.replace(System.getProperty("line.separator"), "<br />")
					));
		}
	}
	
	private void buildSelectHomeAppsDialog() {
		int homeLancherState = Utilities.getHomeLauncherState(this);
		if (homeLancherState == 1) {
			// デフォルトの設定を解除する
			try {
				Utilities.resetDefaultHome(this);
				// 複数ホームアプリがある場合は再度ホーム起動
				if (Utilities.hasMultipleHomeApps(this)) {
					Utilities.startHomeActivity(this);
				}
		    } catch (SecurityException e) {
		    	
		    }
		}else if(homeLancherState == 2){
			// ホームアプリの選択をする
			Intent intent = new Intent();
		    intent.setAction(Intent.ACTION_MAIN);
		    // CATEGORY_HOME with no default set lets the system show the home app chooser.
		    intent.addCategory(Intent.CATEGORY_HOME);
		    try {
		        startActivity(intent);
		    } catch (Exception e) {}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (R.id.checkBox_tips == buttonView.getId()) {
			tipsChecked = isChecked;
		}
	}
	
}
