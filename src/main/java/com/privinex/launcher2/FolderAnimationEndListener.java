/*
 * When a folder animation ends, clears the cell layout's folder leave-behind, removes the
 * launcher's folderIconImageView from the drag layer, and shows the folder icon again.
 */
package com.privinex.launcher2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class FolderAnimationEndListener extends AnimatorListenerAdapter
{
  @Override
public void onAnimationEnd(Animator arg0)
  {
    // With a null layout none of the three steps run, so the icon's visibility stays as it was.
    if (this.layout != null)
    {
      this.layout.clearFolderLeaveBehind();
      this.launcher.dragLayer.removeView(this.launcher.folderIconImageView);
      this.icon.setVisibility( View.VISIBLE );
    }
  }

  FolderAnimationEndListener(Launcher l, CellLayout layout, FolderIcon icon){
	  super();
	  this.launcher = l;
	  this.layout = layout;
	  this.icon = icon;
  }
  
  private final CellLayout layout;
  private final FolderIcon icon;
  private final Launcher launcher;
}
