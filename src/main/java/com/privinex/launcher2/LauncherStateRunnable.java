/*
 * Calls Launcher.access$5800 with the stored launcher each time it runs.
 */
package com.privinex.launcher2;

final class LauncherStateRunnable implements Runnable
{
		  @Override
		public void run(){
			  Launcher.access$5800(launcher);
		  }
		  
		  LauncherStateRunnable(Launcher l){
			  super();
			  launcher = l;
		  }
		  
		private final Launcher launcher;
}
