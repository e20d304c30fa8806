package com.privinex.launcher2.newsfeed.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * Expandable list that asks its listener for more rows when the user scrolls to its end. It asks
 * again once the rows have grown or onLoadMoreComplete is called.
 */
public class LoadMoreExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	private OnLoadMoreListener mOnLoadMoreListener;
	private boolean mIsLoadingMore = false;
	private int mCountAtLoad;
	private int mScrollState = SCROLL_STATE_IDLE;

	public LoadMoreExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(this);
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		mOnLoadMoreListener = listener;
	}

	public void onLoadMoreComplete() {
		mIsLoadingMore = false;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		mScrollState = scrollState;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mIsLoadingMore && totalItemCount != mCountAtLoad) {
			mIsLoadingMore = false;
		}
		// Only a scroll by the user counts, not the layout of a list that fits on the screen.
		if (mOnLoadMoreListener != null && !mIsLoadingMore && mScrollState != SCROLL_STATE_IDLE
				&& totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
			mIsLoadingMore = true;
			mCountAtLoad = totalItemCount;
			mOnLoadMoreListener.onLoadMore();
		}
	}
}
