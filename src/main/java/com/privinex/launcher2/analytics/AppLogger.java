package com.privinex.launcher2.analytics;

import android.content.Context;

import com.privinex.launcher2.Utilities;

/**
 * Event log: each event is a beacon whose address is the string resource of the event.
 */
public final class AppLogger {

    private AppLogger() {
    }

    public static void log(Context context, int eventUrlId) {
        Utilities.sendBirEvent(context, context.getString(eventUrlId));
    }
}
