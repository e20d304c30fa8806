/*
 * Collects static helpers for dates, the image loader and the action bar. parseDate tries the
 * patterns in rfc822DateFormats on the shared sdf formatter. getCurrentTimeAt0am goes through
 * parseDateNew to turn a Japan-time calendar day back into milliseconds. The formatter fields are
 * single shared instances handed out by the getters, so a change made to one is seen by every
 * later caller.
 */
package com.privinex.launcher2.newsfeed.utils;

import android.app.ActionBar;
import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class Util {

	public static final String TAG = "TrillApp.Util";

	/**
	 * The patterns carry no spaces because parseDate removes every space from the input before
	 * matching; order matters, since the first pattern that parses wins.
	 */
	public static String[] rfc822DateFormats = { "EEE,ddMMMyyyyHH:mm:ssZ",
			"ddMMMyyyyHH:mm:ssZ", "EEE,ddMMMyyHH:mm:ssZ",
			"EEE,ddMMMyyyyHH:mmZ", "ddMMMyyyyHH:mmZ",
			"yyyy-MM-dd'T'HH:mm:ss.SSSZ" };

	/**
	 * parseDate applies each of its patterns to this instance, so after a call getRFC822DateFormat
	 * returns whatever pattern was applied last.
	 */
	private static SimpleDateFormat sdf = new SimpleDateFormat(
			"yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
	/**
	 * The Z is quoted, so it matches a literal letter and no offset is read from it.
	 */
	private static SimpleDateFormat sdfJson = new SimpleDateFormat(
			"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.JAPAN);
	private static SimpleDateFormat sdfJsonUTC = new SimpleDateFormat(
			"yyyy-MM-dd'T'HH:mm:ss", Locale.JAPAN);

	public static void disableShowHideAnimation(final ActionBar actionBar) {

		try {
			// getDeclaredMethod finds only methods declared on the runtime class itself; when that
			// lookup or the call fails, the fields are changed directly instead.
			final Method showHideAnim = actionBar.getClass().getDeclaredMethod(
					"setShowHideAnimationEnabled", new Class[] { boolean.class });
			showHideAnim.invoke(actionBar, new Object[] { false });

		} catch (Exception e) {

			try {
				final Field actionBarField = actionBar.getClass()
						.getSuperclass().getDeclaredField("mActionBar");

				actionBarField.setAccessible(true);
				final Object mActionBar = actionBarField.get(actionBar);

				final Field mShowHideAnimEnabled = mActionBar.getClass()
						.getDeclaredField("mShowHideAnimationEnabled");
				mShowHideAnimEnabled.setAccessible(true);
				mShowHideAnimEnabled.set(mActionBar, false);

				final Field mCurrentShowAnim = mActionBar.getClass()
						.getDeclaredField("mCurrentShowAnim");
				mCurrentShowAnim.setAccessible(true);
				mCurrentShowAnim.set(mActionBar, null);

			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}

	public static long getCurrentTime() {
		final Calendar calendar = Calendar.getInstance();
		final long currentMillis = calendar.getTimeInMillis();

		return currentMillis;
	}

	public static long getCurrentTimeAt0am() {
		// 当日の0:00

		final Calendar calendar = Calendar.getInstance();
		final long currentMillis = calendar.getTimeInMillis();

		final java.util.Date crrntDate = calendar.getTime();
		final SimpleDateFormat sdfNew = new SimpleDateFormat("yyyy-MM-dd");
		sdfNew.setTimeZone(TimeZone.getTimeZone("GMT+09:00"));
		// The day is taken in GMT+09:00 but parsed back in the device's zone, so the result is
		// midnight of the Japan date in local time; at 20:00 UTC Japan is already on the next day,
		// so that next day's midnight is returned.
		final String stringDate = sdfNew.format(calendar.getTime());

		final java.util.Date currentDate = (java.util.Date) parseDateNew(stringDate);

		final long nowLong = currentDate.getTime();
		LogUtils.logD("CheckCurrentTime", stringDate);

		return nowLong;
	}

	public static SimpleDateFormat getJsonDateFormat() {
		return sdfJson;
	}

	public static SimpleDateFormat getJsonUTCDateFormat() {
		return sdfJsonUTC;
	}

	public static SimpleDateFormat getRFC822DateFormat() {
		return sdf;
	}

	public static void initImageLoaderIfNeeded(final Context context) {
		if (!ImageLoader.getInstance().isInited()) {

			// Runs only while the singleton has no configuration, so the first caller's settings
			// stay in force; thread priority is 3 (NORM_PRIORITY 5 minus 2), LIFO loads the newest
			// requests first, and cached files are named by MD5.
			final ImageLoaderConfiguration imageLoaderConfig = new ImageLoaderConfiguration.Builder(
					context)
					.threadPriority(Thread.NORM_PRIORITY - 2)
					.denyCacheImageMultipleSizesInMemory()
					.diskCacheFileCount(50 * 1024 * 1024)
					.tasksProcessingOrder(QueueProcessingType.LIFO)
					.diskCacheFileNameGenerator(new Md5FileNameGenerator())
					.denyCacheImageMultipleSizesInMemory().build();

			ImageLoader.getInstance().init(imageLoaderConfig);
		}
	}

	public static Date parseDate(final String date) {

		if (date == null || date.trim().length() == 0) {
			return null;
		}

		final String orgDate = date.trim();

		final SimpleDateFormat dfDefault = getRFC822DateFormat();
		final String[] patterns = rfc822DateFormats;

		String sDate = orgDate.replace(" ", "");

		Date dDate = null;

		for (final String pattern : patterns) {

			dfDefault.applyLocalizedPattern(pattern);

			try {

				dDate = dfDefault.parse(sDate);

			} catch (final ParseException e) {
				e.printStackTrace();
				continue;
			}

			break;
		}

		if (dDate == null) {

			LogUtils.logE(TAG, "parseDate() : "
					+ String.format("parse failed. date = \"%s\"", orgDate));

		} else {

			// 2桁の年を2000年代として扱う
			if ((dDate.getYear() >= 0) && (dDate.getYear() < 50)) {
				// getYear counts from 1900, so a parsed year from 1900 to 1949 moves forward one
				// century; for example, 1925 becomes 2025.
				dDate.setYear(dDate.getYear() + 100);
			}

			LogUtils.logE(TAG, "parseDate() : "
					+ String.format("date = \"%s\", org = \"%s\"",
							dDate.toString(), orgDate));

		}
		return dDate;
	}

	public static Date parseDateNew(final String date) {

		final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",
				Locale.JAPAN);

		Date crrntDate = null;

		try {
			// On failure a trace is printed and null is returned to the caller.
			crrntDate = sdf.parse(date);
		} catch (final Exception e) {
			e.printStackTrace();
		}

		return crrntDate;
	}

}
