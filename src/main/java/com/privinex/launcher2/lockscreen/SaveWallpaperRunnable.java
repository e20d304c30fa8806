/*
 * Writes the chosen wallpaper bitmap to storage through the activity and empties the bitmap cache
 * so an old background is not reused. If a handler exists, it posts ShowWallpaperPreviewRunnable
 * to show the separate preview bitmap and the custom wallpaper buttons.
 */
package com.privinex.launcher2.lockscreen;

import android.graphics.Bitmap;
import android.os.Handler;

final class SaveWallpaperRunnable
  implements Runnable
{
  SaveWallpaperRunnable(DisplaySettingActivity prmActivity, Bitmap prmBitmap, Bitmap prmPreview)
  {
	this.activity = prmActivity;
	this.bitmap = prmBitmap;
	this.preview = prmPreview;
  }

  @Override
  public final void run()
  {
    this.activity.saveToStorageImage(this.bitmap);
    BitmapCache.clearBitmaps();
    if (this.activity.mHandler != null)
    {
      Handler handler = this.activity.mHandler;
      ShowWallpaperPreviewRunnable previewRunnable = new ShowWallpaperPreviewRunnable(this);
      handler.post(previewRunnable);
    }
    return;
  }

  final DisplaySettingActivity activity;
  final Bitmap bitmap;
  final Bitmap preview;
}
