/*
 * Drives the apps tab host through a launcher transition animation. At the start it resets the tab
 * host's translation, makes it visible, brings it to the front, and flashes the current pane's
 * scrolling indicator. At the end it reports transition end for both views, may hide the workspace
 * indicator and dock divider, and hides the search bar. A cancel sets a flag that stops the end
 * handler from turning wallpaper visibility off.
 */
package com.privinex.launcher2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class TabHostTransitionListener extends AnimatorListenerAdapter
{
  @Override
public void onAnimationEnd(Animator animation)
  {
    this.launcher.dispatchOnLauncherTransitionEnd( view, showing, false);
    this.launcher.dispatchOnLauncherTransitionEnd( tabHost, showing, false );
    // The indicator and divider are kept on tablets, when keepIndicator is true, or when there is
    // no workspace.
    if ((launcher.workspace != null) && (!keepIndicator) && (!LauncherApplication.isTablet())) {
      launcher.workspace.hideScrollingIndicator(true);
      launcher.hideDockDivider();
    }
    if (!this.cancelled)
      this.launcher.updateWallpaperVisibility(false);
    if (this.launcher.searchDropTargetBar != null)
      this.launcher.searchDropTargetBar.hideSearchBar(false);
  }

  @Override
public void onAnimationCancel(Animator arg0)
  {
    // Android calls onAnimationCancel before onAnimationEnd, so the flag is set in time. It is
    // never cleared, so a reused listener keeps it set.
    this.cancelled = true;
  }

  @Override
public void onAnimationStart(Animator paramAnimator){
    // The indicator is made invisible first and then flashed.
    launcher.appsCustomizeTabHost.getCurrentPane().mScrollIndicator.setVisibility(View.INVISIBLE);
    launcher.appsCustomizeTabHost.getCurrentPane().flashScrollingIndicator(true);
    launcher.updateWallpaperVisibility(true);
    tabHost.setTranslationX(0.0F);
    tabHost.setTranslationY(0.0F);
    tabHost.setVisibility(View.VISIBLE);
    tabHost.bringToFront();
  }

  TabHostTransitionListener(Launcher launcher, AppsCustomizeTabHost tabHost, View view, boolean showing, boolean keepIndicator){
	  super();
	  this.launcher = launcher;
	  this.tabHost = tabHost;
	  this.view = view;
	  this.showing = showing;
	  this.keepIndicator = keepIndicator;
  }
  private final View view;
  private final boolean showing;
  private final boolean keepIndicator;
  boolean cancelled = false;
  private final Launcher launcher;
  private final AppsCustomizeTabHost tabHost;
}
