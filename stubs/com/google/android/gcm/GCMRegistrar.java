package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the legacy GCM client library's registrar (the library and its service can't be
 * had). Registering stores a registration id made here; GCMDelivery hands messages to the app's
 * receiver of com.google.android.c2dm.intent.RECEIVE, as the GCM service does.
 */
public final class GCMRegistrar {

    private static final String PREFS = "com.google.android.gcm";
    private static final String KEY_REG_ID = "regId";

    private GCMRegistrar() {
    }

    /** Throws IllegalStateException when no receiver of the app takes GCM messages. */
    public static void checkManifest(Context context) {
        Intent receive = new Intent(GCMDelivery.ACTION_RECEIVE).setPackage(context.getPackageName());
        if (context.getPackageManager().queryBroadcastReceivers(receive, 0).isEmpty()) {
            throw new IllegalStateException("No receiver for " + GCMDelivery.ACTION_RECEIVE);
        }
    }

    /** The stored registration id, or "" when the app is not registered. */
    public static String getRegistrationId(Context context) {
        return prefs(context).getString(KEY_REG_ID, "");
    }

    /** Registers the app for the senders and stores its new registration id. */
    public static void register(Context context, String... senderIds) {
        if (senderIds == null || senderIds.length == 0) {
            throw new IllegalArgumentException("No sender id");
        }
        prefs(context).edit().putString(KEY_REG_ID, senderIds[0] + ":" + UUID.randomUUID()).commit();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
