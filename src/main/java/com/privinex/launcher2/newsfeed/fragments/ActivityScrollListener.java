/*
 * Forwards the list's down and up scroll callbacks to the hosting MarketFeedsActivity, but only
 * while the fragment is attached and a drag or fling is in progress (mOnScrolling); dy is not
 * used. decodeTrillMarketMatomeSuccess installs it for the Matome feed.
 */
package com.privinex.launcher2.newsfeed.fragments;

import com.privinex.launcher2.newsfeed.activities.MarketFeedsActivity;
import com.privinex.launcher2.newsfeed.customviews.ParallaxListView;

/*package*/class ActivityScrollListener implements ParallaxListView.OnDetectScrollListener {

	final FeedFragmentV4 fragment;

	/*package*/ActivityScrollListener(FeedFragmentV4 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDownScrolling(int dy, int maxTranslation, int y) {
		MarketFeedsActivity activity = (MarketFeedsActivity) fragment.getActivity();
		if ((activity != null) && fragment.mOnScrolling) {
			activity.onDownScroll(maxTranslation, y);
		}
	}

	@Override
	public void onUpScrolling(int dy, int maxTranslation, int y) {
		MarketFeedsActivity activity = (MarketFeedsActivity) fragment.getActivity();
		if ((activity != null) && fragment.mOnScrolling) {
			activity.onUpScroll(maxTranslation, y);
		}
	}

}
