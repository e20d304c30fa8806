/*
 * Posted after preferences are saved. It calls lockIfNeeded with lockNow true, which skips the
 * foreground-app checks and shows the lock unless it is already showing.
 */
package com.privinex.launcher2.lockscreen;

final class LockRefreshRunnable
  implements Runnable
{
  final PreferenceSaveThread thread;

  LockRefreshRunnable(PreferenceSaveThread prmThread)
  {
    this.thread = prmThread;
  }

  @Override
  public final void run()
  {
	LockUtil.getInstance().lockIfNeeded(this.thread.activity.getApplicationContext(), true);
    return;
  }
}
