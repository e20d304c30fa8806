package com.privinex.launcher2;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Final receiver of the winter shortcut poll. When no receiver answered that the shortcut was
 * already added, it adds the shortcut and marks it processed; then the service stops.
 */
final class ShortcutResultReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (getResultData() == null) {
            context.sendBroadcast(SpecialShortcutService.createShortcutIntent(context));
            SpecialShortcutService.markProcessed(context, action);
        }
        Service service = SpecialShortcutService.getRunningService();
        if (service != null) {
            service.stopSelf();
        }
    }
}
