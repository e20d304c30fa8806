/*
 * Handles call state changes for the lock layout. It records the latest state in callState. It
 * builds a label from string resources for ringing, off-hook or idle, plus the incoming number.
 * When the phone rings while LockUtil reports the lock view as showing, it calls unLock on the
 * layout. It then passes the call to the base listener.
 */
package com.privinex.launcher2.lockscreen;

import android.content.res.Resources;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.privinex.launcher2.R;

final class LockPhoneStateListener extends PhoneStateListener{
	final private LockLayout layout;
	private int callState = 0;
	LockPhoneStateListener(LockLayout prmLockScreen){
		this.layout = prmLockScreen;
		return;
	}

	@Override
	public final void onCallStateChanged(int prmState, String prmIncomingNumber) {
		Resources resources = layout.getResources();
		callState = prmState;
		String log = resources.getString(R.string.phone_action);
		if (prmState == TelephonyManager.CALL_STATE_RINGING) {
			log += resources.getString(R.string.phone_ringing);
			// Only the ringing state unlocks; off-hook and idle leave the lock as it is.
			if (LockUtil.getInstance().isLockShowing()) {
				layout.unLock();
			}else{
				/* do nothing */
			}
		}else{
			/* do nothing */
		}
		if (prmState == TelephonyManager.CALL_STATE_OFFHOOK) {
			log += resources.getString(R.string.phone_offhook);
		}else{
			/* do nothing */
		}
		if (prmState == TelephonyManager.CALL_STATE_IDLE) {
			log += resources.getString(R.string.phone_idle);
		}else{
			/* do nothing */
		}
		log += " " + prmIncomingNumber;
		super.onCallStateChanged(prmState, prmIncomingNumber);
		return;
	}
}
