package com.privinex.launcher2;

/**
 * The promotion timing of the suggestion dialogs. Other helpers of this name are in Utilities.
 */
public final class LauncherUtils {

    private LauncherUtils() {
    }

    /** Suggestions show only in a running app whose settings allow them. */
    public static boolean isSuggestEnabled() {
        LauncherApplication app = LauncherApplication.instance;
        return app != null && app.getResources().getBoolean(R.bool.suggest_enabled);
    }

    /** Whole days since the launcher first started (LauncherPreferences.getFirstCreateTime). */
    public static int getCurrentTiming() {
        long first = LauncherPreferences.getFirstCreateTime(LauncherApplication.instance);
        return (int) ((Utilities.currentMinutes() - first) / 1440);
    }
}
