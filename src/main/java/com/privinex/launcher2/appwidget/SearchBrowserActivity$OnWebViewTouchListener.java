package com.privinex.launcher2.appwidget;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the header with vertical drags. scrollOffset stays within [-headerHeight, 0], where 0
 * shows the whole header.
 */
class SearchBrowserActivity$OnWebViewTouchListener implements View.OnTouchListener
{

	/**
	 * このListenerを取り巻くActivity上の変数などの情報
	 */
	final SearchBrowserActivity activity;

	private int lastY;

	SearchBrowserActivity$OnWebViewTouchListener(SearchBrowserActivity searchBrowserActivity) {
		activity=searchBrowserActivity;
		lastY = 0;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		boolean retValue = false;
		// Raw Y is measured on the screen, so moving the WebView does not distort the drag
		// distance.
		int eventY = (int) event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = eventY;
			break;
		case MotionEvent.ACTION_MOVE:
			int dy = eventY - lastY;
			lastY = eventY;
			// For example, with headerHeight 120 and offset -100, a 50 px drag up gives -150,
			// which is clamped to -120.
			int newScrollOffset = activity.scrollOffset + dy;
			if (newScrollOffset > 0) {
				newScrollOffset = 0;
			} else if (newScrollOffset < -activity.headerHeight) {
				newScrollOffset = -activity.headerHeight;
			}

			if (newScrollOffset != activity.scrollOffset) {
				activity.header.setY(newScrollOffset);
				activity.progressBar.setY(newScrollOffset + activity.headerHeight);
				activity.webView.layout(0, newScrollOffset + activity.headerHeight,
						activity.webWidth,
						newScrollOffset + activity.headerHeight + activity.webHeight - activity.bottomInset);
				activity.scrollOffset = newScrollOffset;
				// The event is consumed only when the header actually moved. Otherwise the WebView
				// handles it.
				retValue = true;
			}
			break;
		}

		return retValue;
	}
}
