/*
 * Each setter writes one boolean under its own key through putBoolean, into the preferences file
 * named by LauncherApplication.getPrefsName().
 */
package com.privinex.launcher2;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flags of the consent screen and the theme pick, kept with the launcher's preferences.
 */
final class PreferenceUtils {

    private PreferenceUtils() {
    }

    /**
     * Opens the file in private mode and uses commit, which writes synchronously, so the flag is
     * stored when the call returns.
     */
    private static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences sp = context.getSharedPreferences(LauncherApplication.getPrefsName(), Context.MODE_PRIVATE);
        sp.edit().putBoolean(key, value).commit();
    }

    static void setConsentScreenShown(Context context, boolean shown) {
        putBoolean(context, "privinex_homee_consent_screen_shown", shown);
    }

    static void setConsentAgreed(Context context, boolean agreed) {
        putBoolean(context, "privinex_homee_consent_agreed", agreed);
    }

    static void setThemeSelected(Context context, boolean selected) {
        putBoolean(context, "privinex_homee_theme_selected", selected);
    }
}
