/*
 * Scrolls the feed list back to position 0, placed mListViewMarginTop pixels below the list top;
 * scrollListViewToTop posts it to the list.
 */
package com.privinex.launcher2.newsfeed.fragments;

import com.privinex.launcher2.newsfeed.activities.MarketFeedsActivity;

final class ScrollToTopRunnable implements Runnable {
	final FeedFragmentV4 fragment;

	ScrollToTopRunnable(FeedFragmentV4 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.mListView.setSelectionFromTop(0, MarketFeedsActivity.mListViewMarginTop);
	}

}
