package it.partytrack.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Plain stand-in for the install-attribution SDK's referrer receiver (an outside ad/attribution
 * service that can't be had): it takes the install referrer and reports it nowhere.
 */
public class ReferrerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
