/*
 * Shows the lock layout's background bitmap in the image view and caches it under the lock
 * background key for later lookups. With no bitmap, it falls back to entry 12 of the layout's
 * built-in lock screen images.
 */
package com.privinex.launcher2.lockscreen;

import android.widget.ImageView;

final class SetBackgroundRunnable
  implements Runnable
{
  SetBackgroundRunnable(LockLayout prmLockLayout, ImageView prmView)
  {
	layout = prmLockLayout;
	view = prmView;
  }

  @Override
  public final void run()
  {
    if (layout.mBackgroundBitmap != null){
      view.setImageBitmap(layout.mBackgroundBitmap);
      BitmapCache.putBitmap("privinex_lock_background", layout.mBackgroundBitmap);
    }else{
      layout.setBackgroundDrawableLockLayout(view, LockLayout.mResLockScreenImages[12]);
    }
    return;
  }
  
  final LockLayout layout;
  final ImageView view;
}
