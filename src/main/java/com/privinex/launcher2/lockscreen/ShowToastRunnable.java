/*
 * Shows the rescue-started message as a toast through the layout's showToast, using the
 * application context and the secret_rescue_started string.
 */
package com.privinex.launcher2.lockscreen;

import com.privinex.launcher2.R;

final class ShowToastRunnable
  implements Runnable
{
  final LockLayout layout;

  ShowToastRunnable(LockLayout prmLayout)
  {
    this.layout = prmLayout;
  }

  @Override
  public final void run()
  {
    this.layout.showToast(this.layout.getContext().getApplicationContext(), this.layout.getResources().getString(R.string.secret_rescue_started));
    return;
  }
}
