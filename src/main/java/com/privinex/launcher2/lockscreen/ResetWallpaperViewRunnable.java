/*
 * Runs on the handler after the wallpaper is cleared. It empties the current background preview,
 * hides the custom wallpaper buttons and drops every cached bitmap.
 */
package com.privinex.launcher2.lockscreen;

import android.view.View;

final class ResetWallpaperViewRunnable
  implements Runnable
{
  final ClearWallpaperRunnable task;

  ResetWallpaperViewRunnable(ClearWallpaperRunnable prmTask)
  {
    this.task = prmTask;
  }

  @Override
  public final void run()
  {
    this.task.activity.mCurrentBackground.setImageBitmap(null);
    this.task.activity.mCustomWallpaperButtonLayout.setVisibility(View.GONE);
    BitmapCache.clearBitmaps();
    return;
  }
}
