/*
 * Keeps a first-launch marker and a saved title string in the default shared preferences, under
 * hard-coded keys. The class shares its name with the Android PreferenceManager, so the platform
 * one is always written with its full package name.
 */
package com.privinex.launcher2.newsfeed.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceManager {

	public static void checkFirstAppLaunch(final Activity activity) {

		final SharedPreferences pref = android.preference.PreferenceManager
				.getDefaultSharedPreferences(activity);
		final boolean bIsFirstLaunch = pref.getBoolean("CheckFirstAppLaunch",
				true);
		// The first call stores false; later calls find false and write nothing.
		if (bIsFirstLaunch) {
			final SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean("CheckFirstAppLaunch", false);
			editor.commit();
		}
	}

	public static String getMatomeTitleInFeedBestToday(final Context ctx) {
		return android.preference.PreferenceManager
				.getDefaultSharedPreferences(ctx).getString(
						"matomeTitleInFeedBestToday", "");
	}

	public static void setMatomeTitleInFeedBestToday(final Context ctx,
			final String strTitle) {

		final SharedPreferences pref = android.preference.PreferenceManager
				.getDefaultSharedPreferences(ctx);
		final SharedPreferences.Editor editor = pref.edit();
		editor.putString("matomeTitleInFeedBestToday", strTitle);
		editor.commit();
	}

}
