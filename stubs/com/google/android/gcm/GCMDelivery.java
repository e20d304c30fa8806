package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the GCM service's side of a push (part of the GCM stand-in, see GCMRegistrar): a
 * message's data arrive as the extras of the com.google.android.c2dm.intent.RECEIVE broadcast to
 * the app's own package, which GCMBroadcastReceiver takes.
 */
public final class GCMDelivery {

    public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    private GCMDelivery() {
    }

    /** Delivers a message with the given data to the app; false when it is not registered. */
    public static boolean deliver(Context context, Bundle data) {
        if (GCMRegistrar.getRegistrationId(context).length() == 0) {
            return false;
        }
        Intent intent = new Intent(ACTION_RECEIVE);
        intent.setPackage(context.getPackageName());
        intent.addCategory(context.getPackageName());
        intent.putExtras(data);
        context.sendBroadcast(intent);
        return true;
    }
}
