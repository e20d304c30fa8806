/*
 * On each animation frame, passes the animated Float, without inverting it, to
 * Launcher.access$3000 once for a view and once for the apps tab host. Both get the same value on
 * every frame.
 */
package com.privinex.launcher2;

import android.animation.ValueAnimator;
import android.view.View;

final class LauncherFadeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	@Override
	public void onAnimationUpdate(ValueAnimator paramValueAnimator) {
		// A null animator is rejected with an explicit RuntimeException before the unboxing below
		// can fail.
		if (paramValueAnimator == null)
		      throw new RuntimeException("animation is null");
		 
		      float f = ((Float)paramValueAnimator.getAnimatedValue()).floatValue();
		      Launcher.access$3000( launcher, this.view, f);
		      Launcher.access$3000( launcher, this.host, f);		
	}

	LauncherFadeUpdateListener(Launcher l, View view, AppsCustomizeTabHost host){
		super();
		this.launcher = l;
		this.view = view;
		this.host = host;
	} 
	  private final Launcher launcher;
	  private final AppsCustomizeTabHost host;
	  private final View view;
}
