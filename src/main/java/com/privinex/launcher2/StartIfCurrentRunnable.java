/*
 * Starts the launcher's state animation when run, but only if it is still the same object as the
 * stored animator.
 */
package com.privinex.launcher2;

import android.animation.Animator;

final class StartIfCurrentRunnable implements Runnable
{
  @Override
public void run()
  {
    if (this.anim == this.launcher.stateAnimation)
      this.launcher.stateAnimation.start();
  }

  StartIfCurrentRunnable(Launcher l, Animator a){
	  this.launcher = l;
	  this.anim = a;
  }
  
  private final Launcher launcher;
  private final Animator anim;
}
