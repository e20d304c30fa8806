package com.privinex.launcher2;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stored counters of the suggestion dialogs, and the switches of the step icons (bool resources,
 * read by StepRunner).
 */
public final class FeatureFlags {

    /** A stored counter and the value it reads as while it has not been stored. */
    public static final class Key {
        final String name;
        final int defaultValue;

        Key(String name, int defaultValue) {
            this.name = name;
            this.defaultValue = defaultValue;
        }
    }

    /** Calls of SmartToolSuggestDialog.showAfterCountdown left before the dialog shows. */
    public static final Key SMART_TOOL_COUNTDOWN = new Key("smart_tool_countdown", 3);
    /** The timing (LauncherUtils.getCurrentTiming) from which ToBuzzDialog may show; -1 is unset. */
    public static final Key TO_BUZZ_TIMING = new Key("to_buzz_timing", -1);

    public static final int yTop = R.bool.step_ytop_enabled;
    public static final int yFortune = R.bool.step_yfortune_enabled;
    public static final int yWeather = R.bool.step_yweather_enabled;

    private FeatureFlags() {
    }

    private static SharedPreferences prefs() {
        return LauncherApplication.instance.getSharedPreferences(LauncherApplication.getPrefsName(),
                Context.MODE_PRIVATE);
    }

    public static Integer getInt(Key key) {
        return Integer.valueOf(prefs().getInt(key.name, key.defaultValue));
    }

    public static void setInt(Key key, int value) {
        prefs().edit().putInt(key.name, value).commit();
    }
}
