package com.crittercism.app;

import android.content.Context;

import org.json.JSONObject;

/**
 * Plain stand-in for the crash-report SDK's start call (an outside service that can't be had):
 * the app starts crash reporting with its key and options, and nothing is reported.
 */
public class Crittercism {

    public static void init(Context context, String apiKey, JSONObject options) {
    }
}
