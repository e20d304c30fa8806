/*
 * Leaves the apps tab host in one of two ways. The animated path hides the host and shows the
 * workspace with animation; the other path only exits spring-loaded drag mode.
 */
package com.privinex.launcher2;

import android.view.View;

final class HideTabHostRunnable
  implements Runnable
{
  @Override
public void run()
  {
    if (this.animated)
    {
      this.launcher.appsCustomizeTabHost.setVisibility(View.GONE);
      this.launcher.showWorkspace(true, this.endActionBeforeHide);
    }
    else
    {
      this.launcher.exitSpringLoadedDragMode();
    }
  }

  HideTabHostRunnable(Launcher launcher, boolean animated){
	  this.launcher = launcher;
	  this.animated = animated;
	  // The constructor always sets this to null, so showWorkspace never receives an end action
	  // from this class.
	  this.endActionBeforeHide = null;	  
  }
  
  private final Launcher launcher;
  private final Runnable endActionBeforeHide;
  private final boolean animated;
}
