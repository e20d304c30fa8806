/*
 * Second step of TabHostAnimationStarter. It starts the launcher's state animation only if it is
 * still the AnimatorSet the starter was built with, so an animation that has been replaced is not
 * started.
 */
package com.privinex.launcher2;

final class StartAnimatorSetRunnable implements Runnable
{
  @Override
public void run()
  {
    if (this.tabHostAnimStateRunnable.launcher.stateAnimation == this.tabHostAnimStateRunnable.animatorSet)
      this.tabHostAnimStateRunnable.launcher.stateAnimation.start();
  }

  StartAnimatorSetRunnable(TabHostAnimationStarter launcher){
	  this.tabHostAnimStateRunnable = launcher;
  }
  
  private final TabHostAnimationStarter tabHostAnimStateRunnable;
}
