package com.privinex.launcher2;

import android.content.Context;
import android.content.Intent;

/**
 * Sets the theme of a ThemeReceiver broadcast once the launcher has had time to close its panel.
 */
final class ThemeReceiverDelayedTask implements Runnable {

    final ThemeReceiver receiver;
    final Intent intent;
    final Context context;

    ThemeReceiverDelayedTask(ThemeReceiver receiver, Intent intent, Context context) {
        this.receiver = receiver;
        this.intent = intent;
        this.context = context;
    }

    @Override
    public void run() {
        ThemeReceiver.setThemeFromIntent(intent, context);
    }
}
