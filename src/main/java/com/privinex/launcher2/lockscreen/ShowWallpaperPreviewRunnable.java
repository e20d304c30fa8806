/*
 * Runs on the handler after a wallpaper save. It puts the preview bitmap given to
 * SaveWallpaperRunnable into the current background view and shows the custom wallpaper buttons.
 */
package com.privinex.launcher2.lockscreen;

import android.view.View;

final class ShowWallpaperPreviewRunnable
  implements Runnable
{
  final SaveWallpaperRunnable task;

  ShowWallpaperPreviewRunnable(SaveWallpaperRunnable prmTask)
  {
    this.task = prmTask;
  }

  @Override
  public final void run()
  {
    this.task.activity.mCurrentBackground.setImageBitmap(this.task.preview);
    this.task.activity.mCustomWallpaperButtonLayout.setVisibility(View.VISIBLE);
    return;
  }
}
