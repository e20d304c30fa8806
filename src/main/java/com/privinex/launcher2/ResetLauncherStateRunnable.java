/*
 * Returns the launcher to its plain workspace state, and does nothing while the workspace is null.
 * It leaves widget resize mode, closes any folder, exits spring-loaded drag mode and hides the
 * soft keyboard. The animated flag chooses between showing the workspace now or marking WORKSPACE
 * as the resume state. Only the non-animated path resets the apps tab host.
 */
package com.privinex.launcher2;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class ResetLauncherStateRunnable
  implements Runnable
{
  @Override
public void run()
  {
    if (this.launcher.workspace != null)
    {
      // The open folder is read before closeFolder runs, so the check below sees whether a folder
      // was open.
      Folder localFolder = this.launcher.workspace.getOpenFolder();
      this.launcher.workspace.exitWidgetResizeMode();
      // Jumping to the default screen also requires the WORKSPACE state, no touch in progress and
      // no open folder.
      if ((this.animated) && (this.launcher.state == WorkspaceState.WORKSPACE) && (!this.launcher.workspace.isTouchActive()) && (localFolder == null))
      {
        this.launcher.workspace.moveToDefaultScreen(true);
      }

      this.launcher.closeFolder();
      this.launcher.exitSpringLoadedDragMode();
      if (this.animated)
        this.launcher.showWorkspace(true);
      else
        this.launcher.onResumeState = WorkspaceState.WORKSPACE;
      View localView = this.launcher.getWindow().peekDecorView();
      // The keyboard is hidden only when a decor view exists and has a window token.
      if ((localView != null) && (localView.getWindowToken() != null))
        ((InputMethodManager)this.launcher.getSystemService("input_method")).hideSoftInputFromWindow(localView.getWindowToken(), 0);
      if ((!this.animated) && (this.launcher.appsCustomizeTabHost != null))
        this.launcher.appsCustomizeTabHost.reset();
    }
  }
  
  ResetLauncherStateRunnable(Launcher launcher, boolean animated){
	  this.launcher = launcher;
	  this.animated = animated;
  }
  
  private final Launcher launcher;
  private final boolean animated;
}
