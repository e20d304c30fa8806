/*
 * Shows the market news feed. showMarketFeedUsingIntent, onCreate and onNewIntent resolve a
 * category from the "TAG_TYPE_CATEGORY_FIRSTLOAD" extra, and onBindingUI puts a new
 * FeedViewPagerFragment carrying that category into R.id.container. A successful category-setting
 * result only sets mShouldReplaceFragment, and onPostResume later rebuilds the fragment with its
 * currently selected index. The static CommonUtil.mCheckNotificationScreenOpen flag is cleared on
 * launch, and while it is set it keeps swipe refresh off. Back with an empty platform back stack
 * marks the app as backgrounded and finishes.
 */
package com.privinex.launcher2.newsfeed.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.privinex.launcher2.newsfeed.fragments.FeedViewPagerFragment;
import com.privinex.launcher2.newsfeed.fragments.SearchFragment;
import com.privinex.launcher2.newsfeed.utils.CommonUtil;
import com.privinex.launcher2.newsfeed.utils.LogUtils;

import jp.trilltrill.newsfeed.R;

/**
 * Hosts a FeedViewPagerFragment in R.id.container and forwards scroll, refresh and action bar
 * calls to it. The platform action bar gets a custom view and is then hidden, so the visible bar
 * is the one in the activity layout.
 */
public class MarketFeedsActivity extends com.privinex.launcher2.newsfeed.activities.BaseActivity implements ViewPager.OnPageChangeListener{

	/**
	 * ログ出力用
	 */
	private final static String TAG = "TrillApp.TrillFeedActivity";

	/**
	 * Activityの呼び出し用の定数
	 */
	private static final int MODE_MARKET_FEEDS = 0;
	/**
	 * Only this code with RESULT_OK defers a fragment rebuild to onPostResume; every other result
	 * is handed to the feed fragment.
	 */
	public static final int RequestCodeCategorySetting = 1995;
	public static final int RequestCodeShowNewArticleDetail = 2005;
	public static final int RequestCodeFavoriteClickedOnNotifyArea = 2001;


	/**
	 * Set in onCreate to the application context, not to this activity.
	 */
	public Context mContext;

	/**
	 * These four views come from the activity layout, not from the hidden platform bar, and
	 * onResume recolors them for the current theme.
	 */
	private ImageView mActionbarLogo;
	private View mActionbarRoot;
	private ImageView mActionbarX;
	private ImageView mActionbarTheme;

	private ActionBar mActionBar;

	/**
	 * 表示モード
	 */
	private int mMode = MODE_MARKET_FEEDS;

	/**
	 * Categoryの設定をしてきたあとに、このActivityに戻ってきても大丈夫かどうかを判断するフラグ。
	 */
	private boolean mShouldReplaceFragment = false;

	/**
	 * Listのマージン
	 */
	public static int mListViewMarginTop = 0; // default value of margin top
	public static int mListViewHeaderHeight = 104; // default value of header height
	
	@Override
	public void invalidate() {
		
	}

	@Override
	public void invalidate(Object data) {
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// invalidate() is empty here, so the visible work of onResume is the theme step below.
		invalidate();
		// Runs on every resume, so a theme picked in ThemeSelectActivity shows when the user
		// returns; the views must already have been found in onCreate.
		ThemeSelectActivity.setThemeActionbarBackground(this,ThemeSelectActivity.getNewsFeedTheme(MarketFeedsActivity.this),
				mActionbarRoot,mActionbarLogo,mActionbarX,mActionbarTheme);		
	}
	
	private void hideKeyboard() { 
		// The window token comes from the focused view, so with nothing focused the keyboard is
		// left as it is.
		View view = this.getCurrentFocus(); 
		if (view != null) { 
			InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		} 
	}

	public static void showMarketFeedUsingIntent(Activity fromActivity){
		Intent intent = new Intent(fromActivity,MarketFeedsActivity.class);
		// With CLEAR_TOP and SINGLE_TOP an existing instance is brought forward and gets
		// onNewIntent instead of a second instance being created.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

		// -1 means no category: onNewIntent then keeps the current fragment, and onCreate passes
		// -1 on to onBindingUI.
		intent.putExtra("TAG_TYPE_CATEGORY_FIRSTLOAD", -1);
		fromActivity.startActivity(intent);
		CommonUtil.mCheckNotificationScreenOpen = false;
	}

	@Override
	protected void onNewIntent(Intent intent) { // for only category
		super.onNewIntent(intent);
		// Only an explicit category rebuilds the feed. super.onNewIntent does not replace
		// getIntent(), so the original launch intent is still the one onBindingUI reads.
		int mode = intent.getIntExtra("TAG_TYPE_CATEGORY_FIRSTLOAD", -1);
		if (mode != -1) onBindingUI(mode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		mContext = getApplicationContext();
		try{
			// getActionBar may give null or throw; mActionBar then stays null and the setup block
			// below is skipped.
			mActionBar=getActionBar();
		}catch (Exception ex){
			
		}
		setContentView(R.layout.trill_feeds_activity);
        if (mMode == MODE_MARKET_FEEDS && mActionBar != null) {
	        mActionBar.setDisplayShowCustomEnabled(true);
	        mActionBar.setDisplayShowTitleEnabled(false);
	        mActionBar.setDisplayHomeAsUpEnabled(false);

			LayoutInflater inflator = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        View v = inflator.inflate(R.layout.trill_customize_actionbar_market_feed_layout, null);
			// The custom bar's navigation button opens theme selection, the same target as the
			// layout's theme button.
			ImageView callActionBtn = (ImageView)v.findViewById(R.id.action_bar_navigation);
			
			callActionBtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {				
					Intent intent = new Intent(MarketFeedsActivity.this,ThemeSelectActivity.class);
					startActivity(intent);
				}
			});
							

	        ActionBar.LayoutParams param = new ActionBar.LayoutParams(
	        		ActionBar.LayoutParams.MATCH_PARENT,
	        		ActionBar.LayoutParams.MATCH_PARENT);
	        param.gravity = Gravity.CENTER;

	        mActionBar.setCustomView(v, param);
	        mActionBar.hide();
        }

        int categoryType = -1;
        ImageView closeActionBtn=null;
		if (getIntent() != null){
	        categoryType = getIntent().getIntExtra("TAG_TYPE_CATEGORY_FIRSTLOAD", -1);
		}
				
		// If action_bar_close is missing, findViewById gives null and the listener call throws;
		// the catch then sees null and does nothing, so the button is hidden only when it exists
		// but setup failed.
		try{
			closeActionBtn= (ImageView) findViewById(R.id.action_bar_close);
			closeActionBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
					// Runs after finish(): no enter animation for the screen below and
					// screen_pull_out for this one.
					overridePendingTransition(0, R.anim.screen_pull_out);
				}
			});
		}catch(Exception ex){
			if(closeActionBtn!=null){
				closeActionBtn.setVisibility(View.INVISIBLE);
			}
		}
		  
		// Unlike the close button, this lookup is not guarded, so the layout must contain
		// action_bar_theme or onCreate throws.
		ImageView themeActionBtn=(ImageView)findViewById(R.id.action_bar_theme);
		themeActionBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MarketFeedsActivity.this, ThemeSelectActivity.class);
				startActivity(intent);	
			}
		});

		mActionbarLogo = (ImageView)findViewById(R.id.action_bar_image_title);
		mActionbarRoot = findViewById(R.id.custom_actionbar_root);
		mActionbarX = (ImageView)findViewById(R.id.action_bar_close);
		mActionbarTheme = (ImageView)findViewById(R.id.action_bar_theme);

		onBindingUI(categoryType);	
		// Cleared here too, so a launch that did not go through the static helper also enables
		// swipe refresh.
		CommonUtil.mCheckNotificationScreenOpen = false;

		// show coach mark------------------------------------------//

		try{
			boolean isDone = CommonUtil.isCoachMark(MarketFeedsActivity.this, "pref_coach_mark_best2day");
			// The preference is stored before the tutorial starts, so the tutorial is shown once
			// even if that start fails; any exception is swallowed and the feed stays up.
			if(isDone==false){
				// make true (showed coach mark before)
				CommonUtil.setCoachMarkPreferences(MarketFeedsActivity.this, "pref_coach_mark_best2day");
						
				Intent tutorialIntent = new Intent(MarketFeedsActivity.this,NewsFeedTutorialActivity.class);
				startActivity(tutorialIntent);
			}
		}catch(Exception ex){
		}
		//end coach mark -------------------------------------------//

	}

	@Override
	protected void onNavDrawerStateChanged(boolean isOpen, boolean isAnimating) {
	    super.onNavDrawerStateChanged(isOpen, isAnimating);
	}
	
	public void onBindingUI(int modeCategoryType){
		// The default 9 applies only when the extra is absent. After showMarketFeedUsingIntent the
		// extra holds -1, so getIntExtra returns -1 and the fragment receives -1.
		if(modeCategoryType == -1)
			modeCategoryType = getIntent().getIntExtra("TAG_TYPE_CATEGORY_FIRSTLOAD", 9);
		Bundle args = new Bundle();
		args.putInt("TAG_TYPE_CATEGORY_FIRSTLOAD", modeCategoryType);
		// Each call builds a fresh fragment, so any state in the previous one is dropped by the
		// replace.
		Fragment feedViewPagerFragment = new FeedViewPagerFragment();
		feedViewPagerFragment.setArguments(args);
		FragmentManager frm = getSupportFragmentManager();
		FragmentTransaction ft = frm.beginTransaction();
		ft.replace(R.id.container, feedViewPagerFragment);
		// commit() is scheduled, not immediate, so findFragmentById can still return the old
		// fragment right after this call.
		ft.commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtils.logD(TAG, "RequestCode: " + requestCode);
		// A cancelled category setting falls to the else branch and reaches the fragment like any
		// other result.
		if (requestCode == RequestCodeCategorySetting && resultCode == Activity.RESULT_OK) {
			mShouldReplaceFragment = true;
		} else {
			Fragment fragment = this.getSupportFragmentManager().findFragmentById(R.id.container);
			if (fragment != null && fragment instanceof FeedViewPagerFragment) {
				FeedViewPagerFragment fvpf = (FeedViewPagerFragment) fragment;
				fvpf.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		// The rebuild waits until here because a commit belongs after fragment state is restored;
		// committing straight from onActivityResult can fail with a state-loss exception. The flag
		// is cleared first, so one result causes one rebuild.
		if (mShouldReplaceFragment) {
			mShouldReplaceFragment = false;
			Fragment fragment = this.getSupportFragmentManager().findFragmentById(R.id.container);
			if (fragment != null && fragment instanceof FeedViewPagerFragment) {
				FeedViewPagerFragment f = (FeedViewPagerFragment)fragment;
				// The selected index becomes the category: with index 3 selected, the new fragment
				// starts at 3.
				onBindingUI(f.getCurrentPostSelected());
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		
	}
	
	public void stopRefreshLayout(){
		// Does nothing when the container is empty or holds another fragment type.
		Fragment fragment = this.getSupportFragmentManager().findFragmentById(R.id.container);
		if(fragment != null){
			if(fragment instanceof FeedViewPagerFragment){
				((FeedViewPagerFragment)fragment).stopRefreshLayout();
			}
		}		
	}
	
	public void changeStateRefreshLayout(boolean isEnable) {
		Fragment fragment = this.getSupportFragmentManager().findFragmentById(R.id.container);
		if(fragment != null){
			if(fragment instanceof FeedViewPagerFragment){
				// While the shared notification flag is set, refresh stays off whatever isEnable
				// asks for.
				if(CommonUtil.mCheckNotificationScreenOpen){
					((FeedViewPagerFragment)fragment).changeStateSwipeRefreshLayout(false);
				}else{
					((FeedViewPagerFragment)fragment).changeStateSwipeRefreshLayout(isEnable);
				}
			}		
		}
	}
	
	public void scrollActionBarWithAnimation(int scrollDistance) {
	}
	
	public void scollActionBar(int scrollDistance, boolean isAnitmation){
		// These forwarders cast without a type check. They expect the container to hold a
		// FeedViewPagerFragment or nothing, and do nothing when it is empty.
		FeedViewPagerFragment feedViewPagerFragment = (FeedViewPagerFragment)this.getSupportFragmentManager().findFragmentById(R.id.container);
		if(feedViewPagerFragment != null){
			feedViewPagerFragment.scrollActionBar(scrollDistance , isAnitmation);
		}
	}
	
	public void onUpScroll(int scrollDistance, int duration) {
		FeedViewPagerFragment feedViewPagerFragment = (FeedViewPagerFragment)this.getSupportFragmentManager().findFragmentById(R.id.container);
		if(feedViewPagerFragment != null){
			feedViewPagerFragment.onUpScroll(scrollDistance, duration);
		}
	}
	
	public void onDownScroll(int scrollDistance, int duration) {
		FeedViewPagerFragment feedViewPagerFragment = (FeedViewPagerFragment)this.getSupportFragmentManager().findFragmentById(R.id.container);
		if(feedViewPagerFragment != null){
			feedViewPagerFragment.onDownScroll(scrollDistance, duration);
		}
	}
	
	public void checkActionBar(int scrollDistance){
		// scrollDistance is not passed on; the fragment only gets the isReverse flag.
		checkActionBar(scrollDistance, false);
	}
	
	public void checkActionBar(int scrollDistance, boolean isReverse){
		FeedViewPagerFragment feedViewPagerFragment = (FeedViewPagerFragment)this.getSupportFragmentManager().findFragmentById(R.id.container);
		if(feedViewPagerFragment != null){
			feedViewPagerFragment.checkActionBar(isReverse);
		}
	}
	
	@Override
	protected void onActionBarAutoShowOrHide(boolean shown) {
		super.onActionBarAutoShowOrHide(shown);
	}
	
	public boolean isNotificationAreaChangeStateFromVisibleToGone(){
		FeedViewPagerFragment feedViewPagerFragment = (FeedViewPagerFragment)this.getSupportFragmentManager().findFragmentById(R.id.container);
		if(feedViewPagerFragment != null){
			// Returns false when no fragment is attached, as isActionBarCollapse does.
			return feedViewPagerFragment.mIsNotificationAreaChangeStateFromVisibleToGone();
		}
		return false;
	}
	
	private boolean mIsActionBarCollapse = false;
	public boolean isActionBarCollapse(){
		FeedViewPagerFragment feedViewPagerFragment = (FeedViewPagerFragment)this.getSupportFragmentManager().findFragmentById(R.id.container);
		if(feedViewPagerFragment != null){
			return feedViewPagerFragment.mIsActionBarCollapse();
		}
		return false;		
	}
	
	private int mActionBarTop = 0;

	@Override
	public void onBackPressed() { 
		// Search lives in the platform fragment manager under android.R.id.content, which is
		// separate from the support manager that holds the feed.
		android.app.Fragment fragment = getFragmentManager().findFragmentById(android.R.id.content);
		if (fragment instanceof SearchFragment) {
			SearchFragment search = (SearchFragment)fragment;
			search.onBackPressed();
		}		
		// With platform back-stack entries the activity stays open and only hides the platform
		// bar; the stack is not popped here and super.onBackPressed is not called.
		if(this.getFragmentManager().getBackStackEntryCount() > 0) {
			if(getActionBar() != null)
				getActionBar().hide();    
		} else {
			CommonUtil.forceSetAppInBackgroundFlag(this);
			mIsForceUpdateBackgroundFlag = true;
			MarketFeedsActivity.this.finish();
		}
	}

}
