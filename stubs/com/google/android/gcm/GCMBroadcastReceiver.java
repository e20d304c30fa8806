package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the legacy GCM client library's receiver (part of the GCM stand-in, see
 * GCMRegistrar): the app's manifest names it for the RECEIVE broadcast, and it starts the app's
 * service <app package>.GCMIntentService with the message.
 */
public class GCMBroadcastReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        intent.setClassName(context, context.getPackageName() + ".GCMIntentService");
        context.startService(intent);
    }
}
