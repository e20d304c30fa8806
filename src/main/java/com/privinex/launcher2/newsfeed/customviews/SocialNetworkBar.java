/*
 * A RelativeLayout bar that, once its children are inflated, looks up four image buttons and gives
 * three of them a colored background while pressed. It hands all four out through getters so that
 * callers can attach their own actions. init is the only place the fields are set, and it needs
 * the children to exist, so a bar built in code and never inflated returns null from every getter.
 * Content updates through the custom-view interface do nothing here.
 */
package com.privinex.launcher2.newsfeed.customviews;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import jp.trilltrill.newsfeed.R;

public class SocialNetworkBar extends RelativeLayout implements NewsFeedCustomeView {
	ImageView mFaceBook;
	ImageView mShare;
	ImageView mLine;
	ImageView mTwitter;

	////////////constructor
	public SocialNetworkBar(Context context) {
		super(context);
	}
	public SocialNetworkBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public SocialNetworkBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	////////////////////////
	
	public ImageView getFaceBookBt() {
		// Each getter returns null until init has run.
		return mFaceBook;
	}
	public ImageView getLineBt() {
		return mLine;
	}
	public ImageView getShareBt() {
		return mShare;
	}
	public ImageView getTwitterBt() {
		return mTwitter;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Children are reachable by findViewById only once inflation is done, so init runs here
		// rather than in a constructor.
		init();
	}

	@Override//NewsFeedCustomeView
	public void init() {
		// Each lookup yields null if the inflated layout lacks that id, and the listener calls
		// below would then throw NullPointerException.
		mFaceBook = (ImageView)findViewById(R.id.social_facebook_bt);
		mLine = (ImageView)findViewById(R.id.social_line_bt);
		mTwitter = (ImageView)findViewById(R.id.social_twitter_bt);
		mShare = (ImageView)findViewById(R.id.social_share);
		
		// Press feedback sets the color02_opacity background on ACTION_DOWN and clears it to
		// transparent on ACTION_UP or ACTION_CANCEL.
		mFaceBook.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ColorDrawable drawable = new ColorDrawable();
                    drawable.setColor(getResources().getColor(R.color.color02_opacity));
                    mFaceBook.setBackgroundResource(R.color.color02_opacity);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                    ColorDrawable drawable = new ColorDrawable();
                    drawable.setColor(getResources().getColor(R.color.color01_opacity));
                    mFaceBook.setBackgroundColor(0x0);
                }
				// Returning false leaves the event unconsumed, so the view's own handling,
				// including its click listener, still runs.
				return false;
			}
		});
		
		// Same press feedback as above; ACTION_MOVE and other actions leave the background as it
		// is.
		mTwitter.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ColorDrawable drawable = new ColorDrawable();
                    drawable.setColor(getResources().getColor(R.color.color02_opacity));
                    mTwitter.setBackgroundResource(R.color.color02_opacity);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                    ColorDrawable drawable = new ColorDrawable();
                    drawable.setColor(getResources().getColor(R.color.color01_opacity));
                    mTwitter.setBackgroundColor(0x0);
                }
				return false;
			}
		});
		
		mLine.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ColorDrawable drawable = new ColorDrawable();
                    drawable.setColor(getResources().getColor(R.color.color02_opacity));
                    mLine.setBackgroundResource(R.color.color02_opacity);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                    ColorDrawable drawable = new ColorDrawable();
                    drawable.setColor(getResources().getColor(R.color.color01_opacity));
                    mLine.setBackgroundColor(0x0);
                }
				return false;
			}
		});
		
		// This button gets no press feedback, and its touches pass straight through.
		mShare.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// TODO shareは？
				return false;
			}
		});
		
		/////// click listeners
		mFaceBook.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		mLine.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		mTwitter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		mShare.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
	}//init

	/**
	 * The bar keeps no per-item state, so there is nothing to refresh from obj.
	 */
	@Override//NewsFeedCustomeView
	public void updateContent(Object obj) {
	}

	
}// ends
