/*
 * Removes the custom lock wallpaper. It deletes the activity's wallpaper file and empties the
 * bitmap table. If the activity has a handler, it then posts ResetWallpaperViewRunnable to clear
 * the preview views and the in-memory cache. OutOfMemoryError is swallowed at both levels.
 */
package com.privinex.launcher2.lockscreen;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

final class ClearWallpaperRunnable
  implements Runnable
{
  final DisplaySettingActivity activity;

  ClearWallpaperRunnable(DisplaySettingActivity prmActivity)
  {
    this.activity = prmActivity;
  }

  @Override
  public final void run()
  {
	try{
	  this.activity.mWallpaperFile.delete();
	  final BitmapDbHelper dbHelper = new BitmapDbHelper(this.activity);
	  try {
	    dbHelper.loadBitmap("privinex_lock_background");
	  } catch (OutOfMemoryError e) {
	      /* do nothing */
	  }
	  SQLiteDatabase database = dbHelper.getWritableDatabase();
	  try {
	    // Deletes every stored bitmap row, not only the background entry; the finally block closes
	    // the database even if the delete fails.
	    database.execSQL("DELETE FROM bitmap;");
	  } catch (Exception e) {
	      /* do nothing */
	  } finally {
	      database.close();
	  }
	  dbHelper.close();
	  if (this.activity.mHandler != null)
	  {
	    Handler handler = this.activity.mHandler;
	    ResetWallpaperViewRunnable resetRunnable = new ResetWallpaperViewRunnable(this);
	    handler.post(resetRunnable);
	  }
    }catch(OutOfMemoryError e){
      /* do nothing */
    }
    return;
  }
}
