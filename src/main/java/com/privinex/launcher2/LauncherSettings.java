/*
 * Builds the favorites table's content URIs for the launcher provider's authority. It also reads
 * and writes boolean flags in the application's shared preferences file. Every flag defaults to
 * false, and each setter saves with commit, which writes to disk before returning.
 */
package com.privinex.launcher2;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * The launcher database's favorites table (served by LauncherProvider) and the settings that
 * other parts keep under this name.
 */
public class LauncherSettings {

    /**
     * Must match the authority the launcher's content provider answers to, or resolver calls on
     * these URIs find no provider.
     */
    static final String AUTHORITY = "com.privinex.launcher2.settings";
    static final String TABLE_FAVORITES = "favorites";

    /** The favorites table; a row's URI appends its _id. */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_FAVORITES);

    public static Uri getContentUri(long id) {
        // Row URIs add "/" and the id to the table URI, so id 42 gives the table URI followed by
        // /42. ParsedUri turns that two-segment path into the clause _id=? with that id.
        return Uri.parse("content://" + AUTHORITY + "/" + TABLE_FAVORITES + "/" + id);
    }

    // notification launcher: its settings, kept in the application's preferences
    private static SharedPreferences notificationLauncherPrefs() {
        // Relies on LauncherApplication.instance, so these calls need the application to exist
        // already; the file name comes from getPrefsName, the same file the dialog flags below
        // use.
        return LauncherApplication.instance.getSharedPreferences(LauncherApplication.getPrefsName(), Context.MODE_PRIVATE);
    }

    public static boolean isNotificationLauncherEnabled() {
        // Unset keys read as false, so a fresh install starts with the notification launcher off.
        return notificationLauncherPrefs().getBoolean("notification_launcher_enabled", false);
    }

    public static void setNotificationLauncherEnabled(boolean enabled) {
        notificationLauncherPrefs().edit().putBoolean("notification_launcher_enabled", enabled).commit();
    }

    public static boolean isNotificationLauncherAutoEnabled() {
        return notificationLauncherPrefs().getBoolean("notification_launcher_auto_enabled", false);
    }

    public static void setNotificationLauncherAutoEnabled(boolean enabled) {
        notificationLauncherPrefs().edit().putBoolean("notification_launcher_auto_enabled", enabled).commit();
    }

    public static boolean hasNotificationLauncherThemePush() {
        return notificationLauncherPrefs().getBoolean("notification_launcher_theme_push", false);
    }

    public static void setNotificationLauncherThemePush(boolean push) {
        notificationLauncherPrefs().edit().putBoolean("notification_launcher_theme_push", push).commit();
    }

    public static boolean isNotificationLauncherSuggestShown() {
        return notificationLauncherPrefs().getBoolean("notification_launcher_suggest_shown", false);
    }

    public static void setNotificationLauncherSuggestShown(boolean shown) {
        notificationLauncherPrefs().edit().putBoolean("notification_launcher_suggest_shown", shown).commit();
    }

    // dialogs: the transition page's flags (TransitionBuzzhomeActivity, JsInterfaceModule)
    public static void setBuzzhomeTransitionShown(Context context, boolean shown) {
        // Uses the caller's context instead of the application instance, but opens the same
        // preferences file.
        context.getSharedPreferences(LauncherApplication.getPrefsName(), Context.MODE_PRIVATE)
                .edit().putBoolean("buzzhome_transition_shown", shown).commit();
    }

    public static void setBuzzhomeInstallRequested(Context context, boolean requested) {
        context.getSharedPreferences(LauncherApplication.getPrefsName(), Context.MODE_PRIVATE)
                .edit().putBoolean("buzzhome_install_requested", requested).commit();
    }
}
