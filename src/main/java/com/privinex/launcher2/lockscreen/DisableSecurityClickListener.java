/*
 * Dialog button handler. It turns the security mail preference off through the activity's
 * application context, then cancels the dialog; which button was pressed is ignored.
 */
package com.privinex.launcher2.lockscreen;

import android.content.DialogInterface;

import com.privinex.launcher2.LauncherPreferences;

final class DisableSecurityClickListener implements DialogInterface.OnClickListener{
  DisableSecurityClickListener(LockSettingActivity prmActivity){
    this.activity = prmActivity;
    return;
  }
  
  @Override
  public final void onClick(DialogInterface prmDialog, int prmSelected){
    LauncherPreferences.setSecurityMailEnabled(activity.getApplicationContext(), false);
    prmDialog.cancel();
    return;
  }

  final private LockSettingActivity activity;
}
