/*
 * Runs on its own named thread. It shows the app splash with two preview drawables and the
 * argument 3, then updates the dummy-icon preferences through LauncherPreferences using the stored
 * context.
 */
package com.privinex.launcher2;

import android.content.Context;

final class LauncherSetupThread extends Thread	{
	@Override
	public void run()
	{
		this.launcher.showAppSplash(false,
				R.drawable.theme_preview_gallery,
				R.drawable.top_preview_ading,
			   3);
		// Both preference calls run after the splash call, in this order, on the same thread.
		LauncherPreferences.markDummyIconClicked( this.context);
		LauncherPreferences.resetDummyIconToFacebook( this.context );
	}
	
    LauncherSetupThread(InstallShortcutReceiver paramInstallShortcutReceiver, String name, Launcher launcher, Context context){
		super(name);
		this.receiver = paramInstallShortcutReceiver;
		this.launcher = launcher;
		this.context = context;
	}
	private final InstallShortcutReceiver receiver;
	private final Launcher launcher;
	private final Context context;
}
