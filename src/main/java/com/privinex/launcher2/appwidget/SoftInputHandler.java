/*
 * A Handler that shows the keyboard for mEdtSearch on any message it receives; what the message
 * holds is ignored.
 */
package com.privinex.launcher2.appwidget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows the keyboard for SearchActivity's search box.
 */
final class SoftInputHandler extends Handler {

	private final SearchActivity activity;

	SoftInputHandler(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// If there is no input method service, nothing is shown. SHOW_IMPLICIT is a soft request
		// that the system may decline.
		if (imm != null) {
			imm.showSoftInput(activity.mEdtSearch, InputMethodManager.SHOW_IMPLICIT);
		}
	}
}
