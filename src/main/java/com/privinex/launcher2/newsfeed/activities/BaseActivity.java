package com.privinex.launcher2.newsfeed.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.privinex.launcher2.newsfeed.fragments.FeedViewPagerFragment;
import com.privinex.launcher2.newsfeed.network.ServerResponseListener;
import com.privinex.launcher2.newsfeed.services.Constants;
import com.privinex.launcher2.newsfeed.utils.LPreviewUtils;
import com.privinex.launcher2.newsfeed.utils.LPreviewUtilsBase;
import com.privinex.launcher2.newsfeed.utils.Util;

import jp.trilltrill.newsfeed.R;

import org.json.JSONObject;

/**
 * Base of the news feed screens: a support FragmentActivity that receives server responses and
 * keeps the unread notification count that the feed's badge shows.
 */
public abstract class BaseActivity extends FragmentActivity implements ServerResponseListener {

	protected static final String TAG = "TrillApp.BaseActivity";

	protected boolean mIsForceUpdateBackgroundFlag = false;
	public boolean mCheckNotificationScreen = false;
	protected Fragment mTrillNotification;
	private LPreviewUtilsBase mLPreviewUtils;

	public abstract void invalidate();

	public abstract void invalidate(Object data);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The lists of these screens show their images through this loader.
		Util.initImageLoaderIfNeeded(getApplicationContext());
		mLPreviewUtils = LPreviewUtils.getInstance(this);
	}

	@Override
	public void onServerResponse(int responseStatus, int operation, JSONObject response) {
	}

	protected void onNavDrawerStateChanged(boolean isOpen, boolean isAnimating) {
	}

	protected void onActionBarAutoShowOrHide(boolean shown) {
	}

	/**
	 * Subclasses close their own screen after calling this.
	 */
	public void finishActivity() {
	}

	public LPreviewUtilsBase getLPreviewUtils() {
		return mLPreviewUtils;
	}

	/**
	 * Stores the count where the feed reads it on its next start, and updates the badge of a feed
	 * that is showing now.
	 */
	public void changeNumberUnReadNotification(int unreadCount) {
		getSharedPreferences(Constants.RTrillSharedPref, Context.MODE_PRIVATE).edit()
				.putInt(Constants.NOTIFY_UNREAD_COUNT_DRAWER, unreadCount).apply();
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
		if (fragment instanceof FeedViewPagerFragment) {
			((FeedViewPagerFragment) fragment).changeNumberUnreadCount(unreadCount);
		}
	}
}
