/*
 * Shows instructions for choosing the default home app, picking the image and the text strings by
 * whether the device is below JELLY_BEAN. Both the OK button and the back key call returnToHome,
 * which uses Utilities to clear another app's default home and reopen home.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.privinex.launcher2.R;
import com.privinex.launcher2.Utilities;

public class DefaultHomeAppSolicitationActivity extends Activity
	implements View.OnClickListener
{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.default_home_app_solication_layout);
		
		Button okBtn = (Button)findViewById(R.id.default_home_solication_image_btn);
		okBtn.setOnClickListener(this);

		ImageView imageView = (ImageView)findViewById(R.id.default_home_solication_image1);
		// Below JELLY_BEAN a different arrow image replaces the one set in the layout.
		if(android.os.Build.VERSION_CODES.JELLY_BEAN> android.os.Build.VERSION.SDK_INT)
			imageView.setImageResource(R.drawable.arrow_down_float_2);
		
		Resources resource = getResources();
		TextView titleText = (TextView)findViewById(R.id.default_home_solication_text1);
		TextView contentText = (TextView)findViewById(R.id.default_home_solication_text2);
		TextView footText = (TextView)findViewById(R.id.default_home_solication_text3);
		String title = resource.getString(R.string.first_time_message1);
		// Resource strings hold plain line breaks, which Html.fromHtml would collapse, so each is
		// turned into a <br /> tag first.
		title = title.replace(System.getProperty("line.separator"), "<br />");
		titleText.setText(Html.fromHtml(title));
		// The same version test picks different body and footer strings, each converted the same
		// way.
		if(android.os.Build.VERSION_CODES.JELLY_BEAN > android.os.Build.VERSION.SDK_INT) {
			String fontSize = resource.getString(R.string.default_home_solication_image_message2);
			fontSize = fontSize.replace(System.getProperty("line.separator"), "<br />");
			contentText.setText(Html.fromHtml(fontSize));
			footText.setText(Html.fromHtml(resource.getString(R.string.default_home_solicitaion_image_message3).replace(System.getProperty("line.separator"), "<br />")));

		}else {
			String fontCont = resource.getString(R.string.default_home_solicitaion_image_message2_4p3);
			fontCont = fontCont.replace(System.getProperty("line.separator"), "<br />");
			contentText.setText(Html.fromHtml(fontCont));
			footText.setText(Html.fromHtml(resource.getString(R.string.default_home_solicitaion_image_message3_4p3).replace(System.getProperty("line.separator"), "<br />")));
		}
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		
		switch( viewId ) {
		// finish runs before returnToHome, so the activity is already closing when home is
		// started.
		case R.id.default_home_solication_image_btn: {
			finish();
			returnToHome();
			break;
		}
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The key is still passed to super afterwards, whose default back handling closes the
		// activity.
		if( keyCode == KeyEvent.KEYCODE_BACK) {
			returnToHome();
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * A null default package sends a plain HOME intent. A non-empty package that differs from this
	 * app's package name clears the default, and shows home again when several home
	 * apps exist.
	 */
	private void returnToHome() {

		String defaultPkg = Utilities.getDefaultHomePackage(getApplicationContext());

		if( defaultPkg != null ) {
			// An empty name or this app's own package does nothing; a SecurityException from the
			// Utilities calls is ignored.
			if( defaultPkg.length() != 0 && !defaultPkg.equals(getPackageName())) {
				try {
					Utilities.resetDefaultHome(this);
					if( Utilities.hasMultipleHomeApps(this) ) {
						Utilities.startHomeActivity(this);
					}
				}catch(SecurityException e) {
					
				}
			}

		}
		else {
			// With no default home known, a plain HOME intent lets the system pick; a failed start
			// is ignored.
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			try {
				startActivity(intent);
			} catch (Exception e) {
				
			}
		}
   }
}
