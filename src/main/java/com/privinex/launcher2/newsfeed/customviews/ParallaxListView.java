package com.privinex.launcher2.newsfeed.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * List that reports the scroll direction to an OnDetectScrollListener, with the first row's top
 * before and after the step. A scroll listener set from outside still gets every scroll event.
 */
public class ParallaxListView extends ListView {

	/**
	 * dy is beforeTop - afterTop: positive while scrolling down, negative while scrolling up.
	 */
	public interface OnDetectScrollListener {
		void onUpScrolling(int dy, int beforeTop, int afterTop);

		void onDownScrolling(int dy, int beforeTop, int afterTop);
	}

	private OnDetectScrollListener mOnDetectScrollListener;
	private AbsListView.OnScrollListener mOnScrollListener;
	private int mOldTop;
	private int mOldFirstVisibleItem;
	private int mOldHeight;

	public ParallaxListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (mOnScrollListener != null) {
					mOnScrollListener.onScrollStateChanged(view, scrollState);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				if (mOnScrollListener != null) {
					mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				}
				if (mOnDetectScrollListener != null) {
					detectScroll(view, firstVisibleItem);
				}
			}
		});
	}

	private void detectScroll(AbsListView view, int firstVisibleItem) {
		View first = view.getChildAt(0);
		int top = (first == null) ? 0 : first.getTop();
		int height = (first == null) ? 0 : first.getHeight();
		// afterTop is where the old first row's top went, so beforeTop - afterTop is the step.
		int afterTop = top;
		if (firstVisibleItem > mOldFirstVisibleItem) {
			afterTop = top - mOldHeight;
		} else if (firstVisibleItem < mOldFirstVisibleItem) {
			afterTop = top + height;
		}
		if (afterTop > mOldTop) {
			mOnDetectScrollListener.onUpScrolling(mOldTop - afterTop, mOldTop, afterTop);
		} else if (afterTop < mOldTop) {
			mOnDetectScrollListener.onDownScrolling(mOldTop - afterTop, mOldTop, afterTop);
		}
		mOldTop = top;
		mOldHeight = height;
		mOldFirstVisibleItem = firstVisibleItem;
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		mOnScrollListener = listener;
	}

	public void setOnDetectScrollListener(OnDetectScrollListener listener) {
		mOnDetectScrollListener = listener;
	}
}
