/*
 * Runs the launcher's deferred task each time this Runnable is executed.
 */
package com.privinex.launcher2;

final class LauncherCallbackRunnable implements Runnable
{
  @Override
public void run()
  {
	  this.launcher.runDeferredTask();
  }

  LauncherCallbackRunnable(Launcher l){
	  this.launcher = l;
  }
  
  private final Launcher launcher;
}
