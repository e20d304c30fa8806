/*
 * Returns true from the first check against the default preferences and stores a false flag, so
 * later checks return false.
 */
package com.privinex.launcher2.newsfeed.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * コーチマークのチェックを行う
 */
public class CoachMarkUtils {

    // ONにする基準をチェックする
    public static boolean checkSevenDay(Context context) {
        // ONするかのtrueであれば次回以降falseを投げる
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // An absent key reads as true, so the first check shows the coach mark.
        boolean onoff = prefs.getBoolean("KEY_COAMARK_EVENT", true);
        if (onoff) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("KEY_COAMARK_EVENT", false);
            // commit writes synchronously, before the result is returned.
            editor.commit();
        }
        return onoff;
    }
}
