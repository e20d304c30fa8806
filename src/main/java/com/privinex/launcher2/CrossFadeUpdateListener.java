/*
 * On each animation frame, inverts the animator's Float value and passes the result to
 * Launcher.access$3000 once for each of two views. Both views get the same fraction on every
 * frame.
 */
package com.privinex.launcher2;

import android.animation.ValueAnimator;
import android.view.View;

final class CrossFadeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	@Override
	public void onAnimationUpdate(ValueAnimator valueAnimator){
		// An animated value of 0.25 gives 0.75. The value must be a Float or the cast throws.
		float fraction = 1.0F - ((Float)valueAnimator.getAnimatedValue()).floatValue();
		Launcher.access$3000( this.launcher, this.firstView, fraction );
		Launcher.access$3000( this.launcher, this.secondView, fraction);
	}

	CrossFadeUpdateListener(Launcher paramLauncher, View firstView, View secondView){
		this.launcher = paramLauncher;
		this.firstView = firstView;
		this.secondView = secondView;
	}
	  private final Launcher launcher;
	  private final View firstView;
	  private final View secondView;
}
