/*
 * Shows the second and last tutorial page and fades in its text image and close button. On close
 * it shows the market feed through MarketFeedsActivity and then finishes.
 */
package com.privinex.launcher2.newsfeed.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;

import jp.trilltrill.newsfeed.R;

public class NewsFeedTutorialActivity2 extends Activity {

	private Button mNextButton;

	private void setUpViews() {

		
		mNextButton = (Button) findViewById(R.id.tutorial_newsfeed_page1_close);
		mNextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try{
				// The feed that opened the tutorial is brought back instead of a second one.
				MarketFeedsActivity.showMarketFeedUsingIntent(NewsFeedTutorialActivity2.this);
				
				}catch(Exception e){
				
				}
				// Runs whether or not showing the feed throws, so the tutorial always closes on
				// this tap.
				finish();
			}
		});
		
		try{
			ImageView textPop = (ImageView) findViewById(R.id.newsfeed_tutorial_text_pop);
			// Fades from fully transparent to opaque over 2000 ms. No start time is set, so
			// setAnimation lets it play once the view is drawn.
			AlphaAnimation anim = new AlphaAnimation(0, 1);
			anim.setDuration(2000);
		textPop.setAnimation(anim);
		
		}catch(Exception e){
			
		}
		
		// Looks up the same close button again to give it a second 2000 ms fade-in.
		Button mNextButton = (Button) findViewById(R.id.tutorial_newsfeed_page1_close);
		try{
			AlphaAnimation anim1 = new AlphaAnimation(0, 1);
			anim1.setDuration(2000);
		mNextButton.setAnimation(anim1);
		
		}catch(Exception e){
			
		}	

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newsfeed_tutorial_page2);
		setUpViews();

	}
}
