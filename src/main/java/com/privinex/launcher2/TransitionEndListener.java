/*
 * Finishes a transition once its animation ends. It shows the wallpaper, hides the given view,
 * reports transition end for that view and the other view, and shows the workspace scrolling
 * indicator. It then runs the optional end action, and only after that updates and resumes
 * scrolling on the paged view.
 */
package com.privinex.launcher2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class TransitionEndListener extends AnimatorListenerAdapter
{
  @Override
public void onAnimationEnd(Animator arg0)
  {
    this.launcher.updateWallpaperVisibility(true);
    this.view.setVisibility(View.GONE);
    this.launcher.dispatchOnLauncherTransitionEnd( this.view, this.flag, true);
    this.launcher.dispatchOnLauncherTransitionEnd( this.otherView, this.flag, true );
    if (this.launcher.workspace != null)
      this.launcher.workspace.hideScrollingIndicator(false);
    // endAction may be null. When set, it runs before the paged view's scroll is updated.
    if (this.endAction != null)
      this.endAction.run();
    // pagedView is not null-checked, so it must be non-null when the animation ends.
    this.pagedView.updateCurrentPageScroll();
    this.pagedView.resumeScrolling();
  }

  TransitionEndListener(Launcher launcher, View view, boolean flag, View otherView, Runnable endAction, AppsCustomizePagedView pagedView){
	  this.launcher = launcher;
	  this.view = view;
	  this.flag = flag;
	  this.otherView = otherView;
	  this.endAction = endAction;
	  this.pagedView = pagedView;
  }
  
  private final View view;
  private final View otherView;
  private final boolean flag;
  private final Runnable endAction;
  private final AppsCustomizePagedView pagedView;
  private final Launcher launcher;
}
