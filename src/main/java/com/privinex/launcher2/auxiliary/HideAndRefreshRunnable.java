/*
 * When run, hides the owning activity's lock button and then tells the state's adapter to redraw
 * its items.
 */
package com.privinex.launcher2.auxiliary;

import android.view.View;

final class HideAndRefreshRunnable implements Runnable {
    final AppLockSettingActivity.UnlockAllState owner;

    HideAndRefreshRunnable(AppLockSettingActivity.UnlockAllState state) {
        super();
        this.owner = state;
    }

    @Override
    public final void run() {
        owner.activity.lockButton.setVisibility(View.GONE);
        owner.adapter.notifyDataSetChanged();
    }
}
