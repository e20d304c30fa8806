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
      Handler localHandler = this.activity.mHandler;
      ShowWallpaperPreviewRunnable localShowWallpaperPreviewRunnable = new ShowWallpaperPreviewRunnable(this);
      localHandler.post(localShowWallpaperPreviewRunnable);
    }
    return;
  }

  final DisplaySettingActivity activity;
  final Bitmap bitmap;
  final Bitmap preview;
}
