/*
 * Asks the launcher's workspace to build its page hardware layers when run, and does nothing while
 * the workspace is null.
 */
package com.privinex.launcher2;

final class BuildHardwareLayersRunnable implements Runnable
{
	@Override
	public void run(){
		if (this.launcher.workspace != null){
			this.launcher.workspace.buildPageHardwareLayers();
		}
	}

	BuildHardwareLayersRunnable(Launcher launcher){
		this.launcher = launcher;
	}

	private final Launcher launcher;
}
