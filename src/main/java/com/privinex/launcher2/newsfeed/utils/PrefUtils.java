/*
 * Reads and writes ad-spot flags, ad counters and a Facebook app-event time in the context's
 * default shared preferences. getAdStirSpotFlagKey turns a spot number into a preference key, and
 * both the flag getter and the flag setter use it, so a spot reads back the key it was saved
 * under. Each setter writes with commit, which stores the change synchronously before returning.
 */
package com.privinex.launcher2.newsfeed.utils;

import android.content.Context;

public class PrefUtils {

	public static final String PREF_ADSTIR_SPOT1_FLAG = "pref_adstir_spot1_flag";
	public static final String PREF_ADSTIR_SPOT2_FLAG = "pref_adstir_spot2_flag";
	public static final String PREF_ADSTIR_SPOT3_FLAG = "pref_adstir_spot3_flag";
	public static final String PREF_ADSTIR_SPOT5_FLAG = "pref_adstir_spot5_flag";

	public static final String PREF_ADSTIR_SPOT5_COUNT = "pref_adstir_spot5_count";

	public static final String PREF_ADSTIR_INTERSTITIAL_COUNT = "pref_adstir_interstitial_count";

	public static final String PREF_FACEBOOK_APP_EVENT_LOG_TIME = "pref_facebook_app_event_log_time";

	public static String getAdStirSpotFlagKey(final int index) {

		// Any index without a case, such as 0 or 4, keeps this spot 1 key; for example, index 4
		// reads and writes pref_adstir_spot1_flag.
		String retval = PREF_ADSTIR_SPOT1_FLAG;

		switch (index) {

			case 1: {
				retval = PREF_ADSTIR_SPOT1_FLAG;
				break;
			}
			case 2: {
				retval = PREF_ADSTIR_SPOT2_FLAG;
				break;
			}
			case 3: {
				retval = PREF_ADSTIR_SPOT3_FLAG;
				break;
			}
			case 5: {
				retval = PREF_ADSTIR_SPOT5_FLAG;
				break;
			}
		}

		return retval;
	}

	public static int getPrefAdStirInterstitialCount(final Context context) {
		return android.preference.PreferenceManager.getDefaultSharedPreferences(context)
				.getInt(PREF_ADSTIR_INTERSTITIAL_COUNT, 0);
	}

	/**
	 * Returns 50 until a count has been saved; the interstitial count and the Facebook time
	 * default to 0 instead.
	 */
	public static int getPrefAdStirSpot5Count(final Context context) {
		return android.preference.PreferenceManager.getDefaultSharedPreferences(context).getInt(
				PREF_ADSTIR_SPOT5_COUNT, 50);
	}

	public static boolean getPrefAdstirSpotFlag(final Context context,
			final int adStirSpotIndex) {
		// A spot counts as enabled (true) until a flag is saved for its key.
		return android.preference.PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean(getAdStirSpotFlagKey(adStirSpotIndex), true);
	}

	public static long getPrefFacebookAppEventLogTime(final Context context) {
		return android.preference.PreferenceManager.getDefaultSharedPreferences(context)
				.getLong(PREF_FACEBOOK_APP_EVENT_LOG_TIME, 0);
	}

	public static void setPrefAdsirSpotFlag(final Context context,
			final int index, final boolean flag) {

		// commit blocks the caller until the write finishes, unlike apply.
		android.preference.PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putBoolean(getAdStirSpotFlagKey(index), flag).commit();

	}

	public static void setPrefAdstirInterstitialCount(final Context context,
			final int count) {
		android.preference.PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putInt(PREF_ADSTIR_INTERSTITIAL_COUNT, count).commit();
	}

	public static void setPrefAdstirSpot5Count(final Context context,
			final int iCount) {
		android.preference.PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putInt(PREF_ADSTIR_SPOT5_COUNT, iCount).commit();
	}

	public static void setPrefFacebookAppEventLogTime(final Context context,
			final long millis) {
		android.preference.PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putLong(PREF_FACEBOOK_APP_EVENT_LOG_TIME, millis).commit();
	}
}
