/*
 * Thread that runs the activity's savePreferenceValues. Then, if the activity has a handler, it
 * posts LockRefreshRunnable so the lock is shown after the save.
 */
package com.privinex.launcher2.lockscreen;

import android.os.Handler;

final class PreferenceSaveThread
  extends Thread
{
  final DisplaySettingActivity activity;

  PreferenceSaveThread(DisplaySettingActivity prmActivity, String name)
  {
    super(name);
	this.activity = prmActivity;
  }

  @Override
  public final void run()
  {
    this.activity.savePreferenceValues();
    if (this.activity.mHandler != null)
    {
      Handler handler = this.activity.mHandler;
      LockRefreshRunnable refreshRunnable = new LockRefreshRunnable(this);
      handler.post(refreshRunnable);
    }
    return;
  }
}
