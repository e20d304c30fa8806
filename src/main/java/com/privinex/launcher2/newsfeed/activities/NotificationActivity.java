/*
 * Opens a single news item from a notification by hosting NotificationFragment inside the
 * market-feed activity it extends. The news id from the launch Intent is passed to the fragment as
 * its argument. A shared CommonUtil flag is set while this screen is open and cleared when back
 * leaves it.
 */
package com.privinex.launcher2.newsfeed.activities;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.privinex.launcher2.newsfeed.fragments.NotificationFragment;
import com.privinex.launcher2.newsfeed.utils.CommonUtil;

import jp.trilltrill.newsfeed.R;

public class NotificationActivity extends MarketFeedsActivity {

	public static final String NEWS_ID = "news_id";
	public static final String TAG_LOADFROM = "TAG_LOADFROM";
	public static final int TypeLoadFromNotify = 1;
	public static final int TypeLoadFromNormal = 2;
	/**
	 * ActionBar
	 */
	public ActionBar mActionBar;

	@Override
	public void onBackPressed() {
		// Go back to the market feed and close this screen
		CommonUtil.mCheckNotificationScreenOpen = false;

		// super is not called, so back never pops the fragment transaction. It always leaves to
		// the market feed.
		MarketFeedsActivity.showMarketFeedUsingIntent(this);
		this.finish();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();

		// Defaults to -1 when the launching Intent carries no news id, and the fragment receives
		// that value unchanged.
		int newsItem = intent.getIntExtra(NEWS_ID, -1);

		CommonUtil.mCheckNotificationScreenOpen = true;
		mTrillNotification = new NotificationFragment();
		// Bundle Fragment Arguments
		Bundle args = new Bundle();
		args.putInt(NEWS_ID, newsItem);
		mTrillNotification.setArguments(args);

		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		transaction.replace(R.id.containerNotification, mTrillNotification);
		transaction.addToBackStack(null);

		transaction.commit();

	}

	@Override
	public void invalidate() {

	}

	@Override
	public void invalidate(Object responseString) {

	}

}
