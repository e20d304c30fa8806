/*
 * Receiver tied to one lock layout that handles three actions. A ringer mode change refreshes the
 * volume button. Screen off hides the soft keyboard, removes any password or pattern view and
 * unregisters the clock receiver. Screen on redraws the clock and registers the clock receiver
 * again. Other actions are ignored.
 */
package com.privinex.launcher2.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.InputMethodManager;

final class LockScreenReceiver extends BroadcastReceiver{
	final private LockLayout layout;

	LockScreenReceiver(LockLayout prmLockLayout){
		this.layout = prmLockLayout;
		return;
	}

	@Override
	public final void onReceive(Context prmContext, Intent prmIntent){
		String action = prmIntent.getAction();
		Context context = layout.getContext().getApplicationContext();
		if(action.equals("android.media.RINGER_MODE_CHANGED")){
			layout.setVolumeButton(context);
		}else if (action.equals("android.intent.action.SCREEN_OFF")){
			if (layout.mPassView != null) {
				// The keyboard is hidden using the password view's window token while that view is
				// still attached, before it is removed.
				InputMethodManager inputMethodManager = (InputMethodManager)context.getSystemService("input_method");
				inputMethodManager.hideSoftInputFromWindow(layout.mPassView.getWindowToken(), 0);
				layout.removePassView(layout.mPassView);
			}
			if (layout.mPatternView != null) {
				layout.removePassView(layout.mPatternView);
			}
			layout.unregistClockReceiver();
		}else if (action.equals("android.intent.action.SCREEN_ON")){
			layout.initClock(true);
			layout.registClockReceiver();
		}else{
			/* do nothing */
		}
		return;
	}
}
