/*
 * A sticky-headers list view that installs one internal scroll listener when constructed and
 * passes every scroll callback on to an optional outer listener. It also reports up or down
 * movement to an OnDetectScrollListener. Direction comes from the first visible child: from its
 * top offset while the same item stays first, or from the change of first item index otherwise.
 * The tracking state lives inside the internal listener, and outside scroll handling comes in
 * through setOnScrollListenerStickyListView, which that listener forwards to.
 */
package com.privinex.launcher2.newsfeed.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class TrillStickyListHeadersListView extends StickyListHeadersListView {
	/**
	 *  画面はUPしているDetect
	 */
	public interface OnDetectScrollListener {
		public void onUpScrolling(int upOrDown, int beforeTop, int afterTop);
		public void onDownScrolling(int upOrDown, int beforeTop, int afterTop);
	}
	
	//////
	OnDetectScrollListener mOnDetectScrollListener;
	
	//////Constructors//////
	public TrillStickyListHeadersListView(Context context) {
		super(context);
		onCreate();
	}
	public TrillStickyListHeadersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		onCreate();
	}
	public TrillStickyListHeadersListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		onCreate();
	}
	
	//////////////////////////
	private void onCreate() {
		setListeners();
	}
	
	AbsListView.OnScrollListener mOnScrollListenerStickyListView;
	
	//////////
	private void setListeners() {
		// Registered through super, so the internal listener sits on the base class and the
		// caller's listener is reached only by forwarding.
		super.setOnScrollListener(
				new AbsListView.OnScrollListener() {
					private int oldTop;
					private int oldFirstVisibleItem;
					
					//////
					private void onDetectedListScroll(
							AbsListView absListView, 
							int firstVisibleItem) {
						//上の方の中に第1のlayoutをGetする
						View view = absListView.getChildAt(0);
						// An empty list has no child, so top counts as 0.
						int top = (view == null) ? 0 : view.getTop();
						
						// Records the first child's height only while none is recorded; after that
						// it is refreshed only when the first item changes.
						if (heightOldVisibleItem == 0 && view != null) {
							heightOldVisibleItem = view.getHeight();
						}
						if (firstVisibleItem == oldFirstVisibleItem) {
							//UPに変わる場合
							if (top > oldTop) {
								// Up gives a negative amount: oldTop -35 and top -20 report -15.
								int upOrDown = oldTop - top;
								mOnDetectScrollListener.onUpScrolling(upOrDown, oldTop, top);
							}
							//DOWNに変わる場合
							else if (top < oldTop) {
								// Down gives a positive amount: oldTop -20 and top -35 report 15.
								int upOrDown = oldTop - top;
								mOnDetectScrollListener.onDownScrolling(upOrDown, oldTop, top);
							}
							//次の中に位置を保存
							oldTop = top;
						}
						// first visible item has changed
						else {
							//UPに変わる場合
							if (firstVisibleItem < oldFirstVisibleItem) {
								mOnDetectScrollListener.onUpScrolling(-10, oldTop, 0);
								//次の中に位置を保存
								oldTop = top;
							}
							//DOWNに変わる場合
							else {
								// When the first item changes, fixed amounts of -10 or 10 are
								// reported; down passes the old first child's negated height as
								// the new top and restarts oldTop at 0.
								mOnDetectScrollListener.onDownScrolling(10, oldTop, (-1)*heightOldVisibleItem);
								//次の中に位置を保存
								oldTop = 0;
							}
							heightOldVisibleItem = (view == null) ? 0 : view.getHeight();
						}
						oldFirstVisibleItem = firstVisibleItem;
					}//onDetectedListScroll
					
					//以前の視察られたItemの高さ :::0でinit
					private int heightOldVisibleItem = 0;

					@Override
					public void onScroll(
							AbsListView view, 
							int firstVisibleItem,
							int visibleItemCount, 
							int totalItemCount) 
					{
						//scroll listner
						if (null != mOnScrollListenerStickyListView) {
							mOnScrollListenerStickyListView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
						}
						if (null != mOnDetectScrollListener) {
							// Tracking state advances only while a detect listener is set, so the
							// first callback after one is set compares against older values.
							onDetectedListScroll(view, firstVisibleItem);	
						}
					}

					@Override
					public void onScrollStateChanged(
							AbsListView view, 
							int scrollState) 
					{
						//scroll listner
						if (null != mOnScrollListenerStickyListView) {
							// State changes are only forwarded; direction is worked out in
							// onScroll alone.
							mOnScrollListenerStickyListView.onScrollStateChanged(view, scrollState);
						}
					}
				}
			);
	}//setListeners
	
	public void setOnDetectScrollListener(
			OnDetectScrollListener listener) 
	{
		mOnDetectScrollListener = listener;
	}
	
	public void setOnScrollListenerStickyListView(final AbsListView.OnScrollListener l) {
		mOnScrollListenerStickyListView = l;
	}

}// ends
