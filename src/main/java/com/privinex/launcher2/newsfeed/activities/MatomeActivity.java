/*
 * Opens one summary list. onCreate reads MATOME_ID from the extras and puts a MatomeFragment with
 * that id into the content view, adding it to the platform back stack. Back finishes the activity,
 * first starting the market feed when TAG_LOADFROM marks a launch from a notice or widget.
 */
package com.privinex.launcher2.newsfeed.activities;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.privinex.launcher2.newsfeed.fragments.MatomeFragment;
import com.privinex.launcher2.newsfeed.utils.CommonUtil;
import com.privinex.launcher2.newsfeed.utils.Util;

public class MatomeActivity extends Activity {

	private int mMatomeID;
	public final static String MATOME = "matome";
	public final static String MATOME_ID = "matome_id";
	public final static String TAG_LOADFROM = "TAG_LOADFROM";
	
	public final static int TypeLoadFromNormal = 0x2;
	public final static int TypeLoadFromNotify = 0x1;
	public final static int TypeLoadFromWidget = 0x3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is added, so this comes before
		// super.onCreate.
		this.getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		super.onCreate(savedInstanceState);
		// Its list shows images, and a notice or widget may open this screen before the feed.
		Util.initImageLoaderIfNeeded(getApplicationContext());
		if (getIntent().getExtras() != null) {
			// Without extras the id stays 0; a bundle that lacks the key also gives 0.
			mMatomeID = getIntent().getExtras().getInt(MATOME_ID);
		}
		Fragment matomeFragment = new MatomeFragment();
		Bundle args = new Bundle();
		args.putInt(MATOME_ID, mMatomeID);
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.replace(android.R.id.content, matomeFragment);
		ft.addToBackStack(null);
		matomeFragment.setArguments(args);
		ft.commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onBackPressed() {		
		Intent intent = getIntent();
		if(intent != null)
		{
			int type = intent.getIntExtra(TAG_LOADFROM, TypeLoadFromNormal);
			// Normal is the default, so an intent without TAG_LOADFROM just finishes.
			if(type == TypeLoadFromNotify || type == TypeLoadFromWidget)
			{
				CommonUtil.startActivityTrillMarketFeed(this);				
			}
		}
		// Runs in every case, so back never pops the fragment's back-stack entry.
		finish();
	}
}
