/*
 * Resets its TwoStateAnimator's state to NONE whenever the animator ends, including the end that
 * follows a cancel.
 */
package com.privinex.launcher2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class TwoStateAnimatorListener extends AnimatorListenerAdapter  {

	private final TwoStateAnimator owner;
	TwoStateAnimatorListener(TwoStateAnimator owner){
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		this.owner.state = TwoStateAnimator.NONE;
	}

}
