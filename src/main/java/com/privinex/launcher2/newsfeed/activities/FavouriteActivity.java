/*
 * Shows the user's favourites as a two-page swipe view: favourite articles on page 0 and favourite
 * events on page 1, with two header buttons and two indicator views that mark the current page.
 * onCreate reads the starting tab from the launching intent and builds the adapter. It then styles
 * the header directly and posts a call to onPageSelected. That method restyles the header and
 * calls loadData on the fragment the adapter has recorded for that page. The inner adapter keeps a
 * position-to-fragment map, filled and emptied as the pager creates and destroys pages, and the
 * activity looks up the live fragment through it.
 */
package com.privinex.launcher2.newsfeed.activities;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.privinex.launcher2.newsfeed.fragments.FavoriteArticlesFragment;
import com.privinex.launcher2.newsfeed.fragments.FavoriteEventsFragment;
import com.privinex.launcher2.newsfeed.utils.CommonUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import jp.trilltrill.newsfeed.R;

public class FavouriteActivity extends BaseActivity implements
		OnPageChangeListener {

	private FavoritePagerAdapter mPagerAdapter;
	ViewPager mPager;
	/**
	 * Intent extra that holds the starting tab index; when the intent has no extras, the activity
	 * opens on the articles tab (0).
	 */
	public static final String KEY_NUMBER_SELECTED = "SELECTED_KEY";
	public static final int TAB_ARTICLE = 0;	
	public static final int TAB_EVENT   = 1;
	private static final String TAG = "TrillApp." + FavouriteActivity.class.getSimpleName();
	
	/**
	 * Current tab index. It starts from the intent extra, the header buttons change it, and the
	 * posted onPageSelected call at the end of onCreate reads it.
	 */
	int mNumberSelected = 0;
	
	private Button mAllButton;
	private Button mCalendarButton;
	private View   mLeftIndicator;
	private View   mRightIndicator;
	
	public ActionBar mActionBar;
	private int mPostion = 0;
	
	 @Override
	 public void invalidate() {
	 }

	 @Override
	 public void invalidate(Object element) {  	
	 }
	 
	 @Override
	 public void onBackPressed() {
		// Back always opens the market feed screen and then closes this one, instead of just
		// returning to whatever was underneath.
		MarketFeedsActivity.showMarketFeedUsingIntent(FavouriteActivity.this);  
		finish();
	 }
	 
	/**
	 * <p>Description:This method is being called while finish activity</p>
	 */
	@Override 
	public void finishActivity() {
		 super.finishActivity();
		 finish();
	 }
	 
	/**
	 * Stays false until the first onResume has run, so the resume that directly follows onCreate
	 * never restarts the activity.
	 */
	private boolean mIsFistLoad = false;

	/**
	 * The method is being called when activity resume.
	 * 
	 * <p>Description:On every resume after the first one, unless the notification
	 * screen flag is set, the activity restarts itself and sets that flag.</p>
	 */
	@Override
	protected void onResume() {
		super.onResume();
		try {
			// The restart needs both a previous resume of this instance and the shared CommonUtil
			// flag being false. The flag is set to true right after, so later resumes skip the
			// restart while it stays true, and any exception here is swallowed.
			if (mIsFistLoad == true && !CommonUtil.mCheckBackNotificationScreenOpen == true) {
				Intent in = getIntent();
				finish();
				startActivity(in);
				CommonUtil.mCheckBackNotificationScreenOpen = true;
			}
			mIsFistLoad = true;
		} catch (Exception e) {

		}

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mActionBar = getActionBar();
		if (mActionBar != null) {
			mActionBar.setDisplayShowCustomEnabled(true);
			mActionBar.setDisplayShowTitleEnabled (false);
			final LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View actionBar_view = inflater.inflate(R.layout.trill_customize_action_bar_favorite, null);
			TextView mTitle = (TextView) actionBar_view.findViewById(R.id.action_bar_title);
			mTitle.setText(getResources().getString(R.string.navdrawer_favourite_title));
			ActionBar.LayoutParams params = new ActionBar.LayoutParams(
				    ActionBar.LayoutParams.MATCH_PARENT,
				    ActionBar.LayoutParams.MATCH_PARENT);
			params.gravity = Gravity.CENTER;
			mActionBar.setCustomView(actionBar_view,params);
			mActionBar.setDisplayHomeAsUpEnabled(true);
			// The content view is set only inside this branch, and the findViewById calls below
			// depend on it.
			setContentView(R.layout.trill_favourite_layout);
			getLPreviewUtils().trySetActionBar();
		}
		  
	    //no anim
		overridePendingTransition(0, 0);
		
		Intent intent = getIntent();
		if (intent.getExtras() != null) {
			this.mNumberSelected = intent.getIntExtra(FavouriteActivity.KEY_NUMBER_SELECTED, 0);
		}
		// Tab Fragments Adapter
		mPagerAdapter = new FavoritePagerAdapter(
				getSupportFragmentManager(), mNumberSelected == TAB_EVENT);

		// Set up ViewPager, attaching the adapter.
		mPager = (ViewPager) findViewById(R.id.pager);
		mPager.setAdapter(mPagerAdapter);

		mAllButton = (Button) findViewById(R.id.all_title);
		mCalendarButton = (Button) findViewById(R.id.calendar_title);
		mLeftIndicator  = findViewById(R.id.left_indicator);
		mRightIndicator  = findViewById(R.id.right_indicator);
		
		mAllButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mNumberSelected = 0;
				// Only the page is changed here; the header colours and the data load follow from
				// onPageSelected once the pager reports the new page.
				if(mPager.getCurrentItem() != 0){						
					mPager.setCurrentItem(0, true);
				}
			}
		});
		
		mCalendarButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mNumberSelected = 1;
				if(mPager.getCurrentItem() != 1){
					mPager.setCurrentItem(1, true);
				}

				Calendar cal = Calendar.getInstance();
				int weekDay = cal.get(Calendar.DAY_OF_WEEK); // 曜日 1=日、2=月、3=火、4=水、5=木、6=金、7=土
				switch (weekDay) {
					default:
						 String[] holidayArrayString = getResources().getStringArray(R.array.holidays);
						 ArrayList<Date> holidays = CommonUtil.parseHolidayDate(holidayArrayString);
						 Date date = new Date();
						 for (int i=0; i<holidays.size(); i++) {
							 int diff = holidays.get(i).compareTo(date);
							 if (diff == 0) {
								 break;
							 }
						 }
				}
			}
		});
		
		// The page is set before the listener is attached, so no callback fires, which is why the
		// header is styled by hand just below.
		mPager.setCurrentItem(mNumberSelected);
		if (mNumberSelected == TAB_ARTICLE) {
			mAllButton.setTextColor(getResources().getColor(
					R.color.color07));
			mCalendarButton.setTextColor(getResources().getColor(
					R.color.color05));
			mLeftIndicator.setVisibility(View.VISIBLE);
			mRightIndicator.setVisibility(View.INVISIBLE);
		} else {
			mAllButton.setTextColor(getResources().getColor(
					R.color.color05));
			mCalendarButton.setTextColor(getResources().getColor(
					R.color.color07));
			mLeftIndicator.setVisibility(View.INVISIBLE);
			mRightIndicator.setVisibility(View.VISIBLE);
		}
		mPager.setOnPageChangeListener(this);
		
		// Posting defers the call until the pager has populated its pages, so
		// getRegisteredFragment can return the fragment that instantiateItem recorded.
		mPager.post(new Runnable() {
			  public void run() {
				  onPageSelected(mNumberSelected);
			  }
			});
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		// The selected button gets color07 and the other color05, and only the matching indicator
		// is shown. The visible page's fragment then reloads its data, so every page switch
		// triggers a fresh load.
		switch (arg0) {
		case TAB_ARTICLE:
			mAllButton.setTextColor(getResources().getColor(
					R.color.color07));
			mCalendarButton.setTextColor(getResources().getColor(
					R.color.color05));
			mLeftIndicator.setVisibility(View.VISIBLE);
			mRightIndicator.setVisibility(View.INVISIBLE);
			FavoriteArticlesFragment articalFragment = ((FavoriteArticlesFragment) mPagerAdapter
					.getRegisteredFragment(arg0));
			articalFragment.loadData();
			break;
		case TAB_EVENT:
			mAllButton.setTextColor(getResources().getColor(
					R.color.color05));
			mCalendarButton.setTextColor(getResources().getColor(
					R.color.color07));
			mLeftIndicator.setVisibility(View.INVISIBLE);
			mRightIndicator.setVisibility(View.VISIBLE);
			FavoriteEventsFragment eventFragment = ((FavoriteEventsFragment) mPagerAdapter
					.getRegisteredFragment(arg0));
			eventFragment.loadData();
			break;
		}
	}

	/**
	 * Builds the two pages and records each live fragment by position so the activity can reach
	 * the instance the pager actually shows.
	 */
	class FavoritePagerAdapter extends FragmentStatePagerAdapter {

		private boolean isNotification;
		/**
		 * The length of this array sets the page count to two; index 0 is the articles page and
		 * index 1 the events page.
		 */
		private final String CONTENTS[] = { "全て", "カレンダー" };

		public FavoritePagerAdapter(FragmentManager fm, boolean isNotification) {
			super(fm);
			this.isNotification = isNotification;
		}

		SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			registeredFragments.put(position, fragment);
			return fragment;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The entry is removed before the superclass destroys the page, so a lookup for a
			// dropped page returns null and never a destroyed fragment.
			registeredFragments.remove(position);
			super.destroyItem(container, position, object);
		}

		@Override
		public int getCount() {
			return CONTENTS.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return CONTENTS[position];
		}

		@Override
		public Fragment getItem(int position) {
			
			Fragment fragment = null;
			
			// Only positions 0 and 1 reach this method because getCount returns 2; the events page
			// is built through the factory so it receives the flag.
			switch (position) {
			case TAB_ARTICLE:
				fragment = new FavoriteArticlesFragment();
				break;
			case TAB_EVENT:				
				fragment = FavoriteEventsFragment.create(isNotification);
				break;
			}
			return fragment;
		}

		public Fragment getRegisteredFragment(int position) {
			return registeredFragments.get(position);
		}
	}
}
