/*
 * Shows the first newsfeed tutorial page. Next opens the second tutorial activity and Skip only
 * closes this one. Either way this page finishes, so it does not stay on the back stack.
 */
package com.privinex.launcher2.newsfeed.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import jp.trilltrill.newsfeed.R;

public class NewsFeedTutorialActivity extends Activity {

	private Button mNextButton;
	private Button mSkipButton;
	Context mContext;

	private void setUpViews() {
		// Kept in a field so the anonymous click listener can build its Intent with this activity
		// as the context.
		mContext = this;
		mNextButton = (Button) findViewById(R.id.tutorial_newsfeed_page1_next);
		mNextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try{
				Intent intent = new Intent(mContext, NewsFeedTutorialActivity2.class);
				startActivity(intent);
				
				}catch(Exception e){
				
				}
				// Sits outside the try, so the page closes even when starting the second page
				// throws.
				finish();
			}
		});
		
		mSkipButton = (Button) findViewById(R.id.tutorial_newsfeed_page1_skip);
		mSkipButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newsfeed_tutorial_page);
		setUpViews();

	}

	
}
