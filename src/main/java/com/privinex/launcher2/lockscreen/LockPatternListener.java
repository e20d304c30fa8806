/*
 * Checks a pattern drawn on the lock screen and unlocks when it matches. The drawn cells' codes
 * are joined into one string. The list's toString form is stored in the layout and compared with
 * its saved security pattern. If that fails, the joined code is tried against the secret rescue
 * code. A wrong entry shows the message, marks the view Wrong and clears it. A correct entry hides
 * the message and calls selectTargetActivity.
 */
package com.privinex.launcher2.lockscreen;

import android.view.View;
import android.widget.TextView;

import java.util.List;

final class LockPatternListener implements PatternListener{
	final private LockLayout layout;
	final private TextView message;
	final private LockPatternView patternView;

	LockPatternListener(LockLayout prmLockLayout, TextView prmMessage, LockPatternView prmPatternView){
		this.layout = prmLockLayout;
		message = prmMessage;
		patternView = prmPatternView;
		return;
	}

	@Override
	public final void onPatternStart(){
		return;
	}

	@Override
	public final void onPatternDetected(List prmPattern){
		String code = "";
		for (int index = 0; index < prmPattern.size(); index++){
			code += ((PatternCell)prmPattern.get(index)).getCode();
		}
		layout.mPattern = prmPattern.toString();
		layout.isPatternPressed = true;
		if(!layout.mPattern.equals(layout.mSecurityPattern)){
			LockUtil.getInstance();
			if(!LockUtil.matchesSecretCode(layout.getContext().getApplicationContext(), code)){
				message.setVisibility(View.VISIBLE);
				patternView.setDisplayMode(PatternDisplayMode.Wrong);
				patternView.clearPattern();
				return;
			}else{
				/* do nothing */
			}
		}else{
			/* do nothing */
		}
		message.setVisibility(View.INVISIBLE);
		layout.selectTargetActivity();
		return;
	}

	@Override
	public final void onPatternCleared(){
		// Resetting mPattern to empty means a cleared view never matches a saved pattern left over
		// from earlier.
		layout.mPattern = "";
		return;
	}
}
