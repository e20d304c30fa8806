package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the legacy GCM client library's base service (part of the GCM stand-in, see
 * GCMRegistrar): the app's GCMIntentService extends it, and a message that GCMBroadcastReceiver
 * hands over goes to onMessage with the message's data as the intent's extras.
 */
public abstract class GCMBaseIntentService extends IntentService {

    protected GCMBaseIntentService() {
        super("GCMIntentService");
    }

    /** Called on the service's worker thread for each message. */
    protected abstract void onMessage(Context context, Intent intent);

    @Override
    protected final void onHandleIntent(Intent intent) {
        if (GCMDelivery.ACTION_RECEIVE.equals(intent.getAction())) {
            onMessage(getApplicationContext(), intent);
        }
    }
}
