/*
 * Acts only while the launcher's state animation is still the given AnimatorSet. It prepares the
 * tab host and the view through Launcher access methods with the flag, then posts
 * StartAnimatorSetRunnable to the tab host, which repeats the same check before starting.
 */
package com.privinex.launcher2;

import android.animation.AnimatorSet;
import android.view.View;

final class TabHostAnimationStarter implements Runnable
{
  @Override
public void run()
  {
    if (this.launcher.stateAnimation == this.animatorSet)
    {
    	Launcher.access$3600(this.tabHost);
    	Launcher.access$3100(this.launcher, this.view, this.flag );
    	Launcher.access$3100(this.launcher, this.tabHost, this.flag);
    	// The start is posted rather than done here, so it happens on a later message and is
    	// skipped if stateAnimation changes in the meantime.
    	this.tabHost.post(new StartAnimatorSetRunnable(this));
    }
  }
  
  TabHostAnimationStarter( Launcher launcher, AnimatorSet z, AppsCustomizeTabHost tabHost, float f, View view, boolean flag ){
	  this.launcher = launcher;
	  this.animatorSet = z;
	  this.tabHost = tabHost;
	  this.fraction = f;
	  this.view = view;
	  this.flag = flag;
  }
  
  final Launcher launcher;
  final AnimatorSet animatorSet;
  private final AppsCustomizeTabHost tabHost;
  private final float fraction;
  private final View view;
  private final boolean flag;

}
