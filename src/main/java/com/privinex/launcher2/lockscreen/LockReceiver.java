/*
 * Forwards each received broadcast's action to LockService by starting it with an intent carrying
 * the same action.
 */
package com.privinex.launcher2.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LockReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    Intent serviceIntent = null;
    try {
      Context appContext = context.getApplicationContext();
      serviceIntent = new Intent(appContext, LockService.class);
      String action = intent.getAction();
      // If the service cannot be started, the RuntimeException is dropped along with the
      // broadcast.
      serviceIntent.setAction(action);
      appContext.startService(serviceIntent);
    } catch (RuntimeException e) {
      // サービスを起動できない場合は無視
    }
  }

}
