/*
 * Thread that copies three checkbox states from the display settings activity into
 * LauncherPreferences. Push enable goes to the lock dialog setting, volume to volume lock and
 * camera to camera lock. The boxes are read when the thread runs.
 */
package com.privinex.launcher2.lockscreen;

import android.content.Context;

import com.privinex.launcher2.LauncherPreferences;

final class SaveCheckboxSettingsThread
  extends Thread
{
  final DisplaySettingActivity activity;

  SaveCheckboxSettingsThread(DisplaySettingActivity prmActivity, String name)
  {
    super(name);
    this.activity = prmActivity;
  }

  @Override
  public final void run()
  {
	Context context = this.activity.getApplicationContext();
    LauncherPreferences.setLockDialogEnabled(context, this.activity.mPushEnableCheckBox.isChecked());
    LauncherPreferences.setVolumeLockEnabled(context, this.activity.mVolumeEnableCheckBox.isChecked());
    LauncherPreferences.setCameraLockEnabled(context, this.activity.mCameraEnableCheckBox.isChecked());
    return;
  }
}
