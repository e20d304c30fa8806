/*
 * Static helpers for the news feed app. They check the network, keep flags in the default
 * SharedPreferences, and persist the category list as JSON. They also provide image-loader
 * presets, style calendar day cells, identify the device and measure the usable screen. Every
 * stored value goes to the default preferences of the Context passed in, so the keys used here
 * share one namespace. getViewTypes reads through getCategories, which seeds and saves default
 * categories on first use. getDeviceGUID hashes the IMEI, or falls back to getDeviceCpuSn, which
 * parses /proc/cpuinfo read by getFileData.
 */
package com.privinex.launcher2.newsfeed.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.privinex.launcher2.newsfeed.activities.MarketFeedsActivity;
import com.privinex.launcher2.newsfeed.models.Category;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import jp.trilltrill.newsfeed.R;

public class CommonUtil {

	private static final String TAG = "[TrillApp]CommonUtil";
	private static final String TAG_SUB = "[SUB]";

	public static final String PREF_TOS_ACCEPTED = "pref_tos_accepted";
	public static final String DEVICE_BOOT_FLAG = "DEVICE_BOOT_FLAG";

	public static final String TIME_FORMAT_ISO_8601 = "yyyy-MM-dd'T'HH:mm:sszzz";
	public static final String WIDGET_LAST_ID = "WIDGET_LAST_ID";
	public static final String WIDGET_SELECTED_CATEGORY = "WIDGET_SELECTED_CATEGORY";

	public static boolean mCheckNotificationScreenOpen = true;

	public static boolean mCheckBackNotificationScreenOpen = true;

	/**
	 * Reports true only when there is an active network and it is connected. No active network
	 * gives null, which yields false.
	 */
	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo activeNetworkInfo = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	/**
	 * commit writes to disk synchronously, so the accepted flag is stored before this returns.
	 */
	public static void markToAccepted(Context context) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
		.putBoolean(PREF_TOS_ACCEPTED, true).commit();
	}

	/**
	 * Returns true until markedFirstRunPassed stores false under the same "isFirstRun" key.
	 */
	public static boolean isFirstRun(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean("isFirstRun", true);
	}

	public static void markedFirstRunPassed(Context context) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
		.putBoolean("isFirstRun", false).commit();
	}
	
	/**
	 * Uses its own "isFirstRunV2" key, separate from the flag read by isFirstRun, so the two
	 * first-run states are tracked separately.
	 */
	public static boolean isFirstRunV2(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean("isFirstRunV2", true);
	}

	public static void markedFirstRunPassedV2(Context context) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
		.putBoolean("isFirstRunV2", false).commit();
	}

	/**
	 * If the string does not match the pattern, the exception is only printed and the calendar
	 * keeps the current time, so callers cannot tell a failed parse from "now".
	 */
	public static Calendar getCalendar(String date, String format, Locale locale) {
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat(format, locale);
		try {
			cal.setTime(sdf.parse(date));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return cal;
	}

	/**
	 * NEW_TASK with CLEAR_TOP means an existing MarketFeedsActivity in the task is brought forward
	 * and the activities above it are finished.
	 */
	public static final void startActivityTrillMarketFeed(Activity actv) {
		Intent intent = new Intent(actv, MarketFeedsActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		actv.startActivity(intent);
	}

	/**
	 * Builds a custom toast from a layout with the icon hidden and the message shown, placed at
	 * the bottom centre with a vertical offset taken from a dimension resource.
	 */
	public static void showToastMessage(String message, Context context) {
		LayoutInflater inflater =  (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.favorite_toast_layout, null);
		ImageView imageView = (ImageView) layout.findViewById(R.id.toast_icon);
		imageView.setVisibility(View.GONE);
		final TextView text = (TextView) layout.findViewById(R.id.toast_message);
		text.setText(message);
		final Toast toast = new Toast(context);
		int verticalOffset = (int) context.getResources().getDimension(R.dimen.detail_content_logo_margin_bottom);
		toast.setGravity(Gravity.BOTTOM|Gravity.CENTER, 0, verticalOffset);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();

		// new Handler() binds to the calling thread's Looper, so this method must run on a thread
		// that has one, such as the main thread.
		Handler handler = new Handler();
		// Cancelling after 1500 ms cuts the toast shorter than the normal LENGTH_SHORT display
		// time.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				toast.cancel();
			}
		}, 1500);
	}

	/**
	 * Maps category ids 1 to 8 and 11 to localized titles. Any other id, including 9 and 10,
	 * returns the empty string.
	 */
	public static String convertIdCategoryToString(int id, Context context) {
		String category = "";
		switch (id) {
		case 1:
			category = context.getResources().getString(R.string.beauty_page_title);
			break;
		case 2:
			category = context.getResources().getString(R.string.diet_page_title);
			break;
		case 3:
			category = context.getResources().getString(R.string.fashion_page_title);
			break;
		case 4:
			category = context.getResources().getString(R.string.love_page_title);
			break;
		case 5:
			category = context.getResources().getString(R.string.lifestyle_page_title);
			break;
		case 6:
			category = context.getResources().getString(R.string.entertainment_page_title);
			break;
		case 7:
			category = context.getResources().getString(R.string.buzz_page_title);
			break;
		case 8:
			category = context.getResources().getString(R.string.app_page_title);
			break;			

		case 11:
			category = context.getResources().getString(R.string.matome_page_title);
			break;

		default:
			break;
		}
		return category;
	}

	/**
	 * Returns 0 when no widget id has been stored yet.
	 */
	public static int getWidgetLastId(Context context) {
		int widgetid = PreferenceManager.getDefaultSharedPreferences(context).getInt(WIDGET_LAST_ID, 0);
		return widgetid;
	}

	public static void setWidgetLastId(Context context, int widgetId) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
		.putInt(WIDGET_LAST_ID, widgetId).commit();
	}

	/**
	 * The value is stored under WIDGET_SELECTED_CATEGORY with a synchronous commit.
	 */
	public static void setWidgetSelectedCategory(Context context, int idCategory) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
		.putInt(WIDGET_SELECTED_CATEGORY, idCategory).commit();
	}

	/**
	 * Preset for ordinary images. It clears the view before loading, caches in memory and on disk,
	 * and shows the empty placeholder on failure or an empty URI. RGB_565 drops alpha to halve
	 * bitmap memory, and IN_SAMPLE_INT decodes with an integer subsampling factor.
	 */
	public static DisplayImageOptions getOptionImageLoader () {
		DisplayImageOptions options = new DisplayImageOptions.Builder().
				resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).
				showImageOnFail(R.drawable.trill_background_image_loading_empty).
				showImageForEmptyUri(R.drawable.trill_background_image_loading_empty).
				bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).delayBeforeLoading(0).
				build();
		return options;
	}

	/**
	 * Same as the ordinary preset but with no failure or empty-URI drawable, so a failed load
	 * leaves the view blank after its reset.
	 */
	public static DisplayImageOptions getOptionImageLoaderForParallax () {
		DisplayImageOptions options = new DisplayImageOptions.Builder().
				resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).
				bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).delayBeforeLoading(0).
				build();
		return options;
	}

	/**
	 * Uses the failure drawable for both failure and empty URI. It does not reset the view before
	 * loading, so the previous image stays visible until the new one arrives.
	 */
	public static DisplayImageOptions getOptionImageLoaderForCircularImageView () {
		DisplayImageOptions options = new DisplayImageOptions.Builder().
				cacheInMemory(true).cacheOnDisk(true).
				showImageOnFail(R.drawable.trill_background_image_loading_failure).
				showImageForEmptyUri(R.drawable.trill_background_image_loading_failure).
				bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).
				build();
		return options;
	}

	/**
	 * Returns true and stores the current time as the new mark when strictly more than a day has
	 * passed since the stored log time. Exactly one day, or less, returns false and leaves the
	 * mark unchanged. Each true result starts a new one-day window.
	 */
	public static boolean checkWhetherOrNotOneDay (Context context) {
		long currentTime = System.currentTimeMillis();
		long preTime = PrefUtils.getPrefFacebookAppEventLogTime(context);
		long result = currentTime - preTime;
		// 86400000ミリ秒＝86400秒＝１日
		if (result > 86400000) {
			PrefUtils.setPrefFacebookAppEventLogTime(context, currentTime);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Zero-pads the day to two digits, so 7 shows as "07", and applies the holiday colour. Case 1
	 * uses cal_sun, matching Calendar.SUNDAY being 1. A dayOfWeek outside 1 to 7 leaves the image
	 * unchanged.
	 */
	public static void builSpecialDay (TextView date, ImageView row, int day, int dayOfWeek, Context context) {
		if (day < 10) {
			date.setText("0" + day);
		} else {
			date.setText(day + "");
		}
		date.setTextColor(context.getResources().getColor(R.color.color_holiday));
		switch (dayOfWeek) {
		case 1:
			row.setImageDrawable(context.getResources().getDrawable(R.drawable.cal_sun));
			break;
		case 2:
			row.setImageDrawable(context.getResources().getDrawable(R.drawable.cal_mon_holiday));
			break;
		case 3:
			row.setImageDrawable(context.getResources().getDrawable(R.drawable.cal_tue_holiday));
			break;
		case 4:
			row.setImageDrawable(context.getResources().getDrawable(R.drawable.cal_wed_holiday));
			break;
		case 5:
			row.setImageDrawable(context.getResources().getDrawable(R.drawable.cal_thu_holiday));
			break;
		case 6:
			row.setImageDrawable(context.getResources().getDrawable(R.drawable.cal_fri_holiday));
			break;
		case 7:
			row.setImageDrawable(context.getResources().getDrawable(R.drawable.cal_sat_holiday));
			break;
		}
	}

	/**
	 * Zero-pads the day the same way, then picks the colour: color09 for dayOfWeek 1, color08 for
	 * 7, and color06 for the rest.
	 */
	public static void buildOrdinaryDay (TextView date, ImageView row, int day, int dayOfWeek, Context context) {
		switch (dayOfWeek) {
		case 1:
			if (day < 10) {
				date.setText("0" + day);
			} else {
				date.setText(day + "");
			}
			date.setTextColor(context.getResources().getColor(R.color.color09));
			break;
		case 7:
			if (day < 10) {
				date.setText("0" + day);
			} else {
				date.setText(day + "");
			}
			date.setTextColor(context.getResources().getColor(R.color.color08));
			break;
		default:
			if (day < 10) {
				date.setText("0" + day);
			} else {
				date.setText(day + "");
			}
			date.setTextColor(context.getResources().getColor(R.color.color06));
			break;
		}

		// Sets the plain weekday drawable. Only Sunday shares its drawable with builSpecialDay.
		switch (dayOfWeek) {
		case 1:
			row.setImageDrawable(context.getResources().getDrawable(R.drawable.cal_sun));
			break;
		case 2:
			row.setImageDrawable(context.getResources().getDrawable(R.drawable.cal_mon));
			break;
		case 3:
			row.setImageDrawable(context.getResources().getDrawable(R.drawable.cal_tue));
			break;
		case 4:
			row.setImageDrawable(context.getResources().getDrawable(R.drawable.cal_wed));
			break;
		case 5:
			row.setImageDrawable(context.getResources().getDrawable(R.drawable.cal_thu));
			break;
		case 6:
			row.setImageDrawable(context.getResources().getDrawable(R.drawable.cal_fri));
			break;
		case 7:
			row.setImageDrawable(context.getResources().getDrawable(R.drawable.cal_sat));
			break;
		}
	}

	/**
	 * The first unparsable entry stops the loop, and the dates parsed before it are still returned.
	 */
	public static ArrayList<Date> parseHolidayDate (String[] days) {
		// The pattern takes a one- or two-digit month, as in "2016-5-03", and parses with the
		// default locale and time zone.
		ArrayList<Date> holidayList = new ArrayList<Date>();
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-dd");
			for (int i = 0; i < days.length; i++) {
				Date date = sdf.parse(days[i]);
				holidayList.add(date);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return holidayList;
	}

	/**
	 * The result is dp times the screen density, rounded half up by adding 0.5 before truncating.
	 * For example, 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0, so 5 px.
	 */
	public static int convertDpToPx(Context context, double dp) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int actualPx = (int) Math.round(metrics.xdpi / 160 * dp);
		actualPx = (int) (dp * metrics.density + 0.5);
		return (actualPx);
	}

	/**
	 * Serializes the whole list with Gson under "selected_categories". apply updates the in-memory
	 * preferences at once and writes to disk in the background.
	 */
	public static void setCategories(Context context, List<Category> categories){
		Gson gson = new Gson();
		SharedPreferences.Editor editor = PreferenceManager
				.getDefaultSharedPreferences(context).edit();
		String json = gson.toJson(categories);
		editor.putString("selected_categories", json);
		editor.apply();
	}

	public static ArrayList<Category> getCategories(Context context){
		Gson gson = new Gson();
		SharedPreferences menuPrefs = PreferenceManager.getDefaultSharedPreferences(context);

		// The empty string stands for "never saved", which triggers seeding from resources.
		String temp = menuPrefs.getString("selected_categories", "");
		if("".equals(temp)) //empty selection.
		{
			//return categories from default.
			String[] categoryArr = context.getResources().getStringArray(R.array.category_names);
			context.getResources().getStringArray(R.array.category_ids);
			int[] categoryIArr_Integer = context.getResources().getIntArray(R.array.category_ids_integer);
			String[] categoryTypesArr = context.getResources().getStringArray(R.array.category_types);
			String[] categoryOrdersArr = context.getResources().getStringArray(R.array.category_orders);

			List<Category> list = new ArrayList<Category>();
			for (int i = 0; i < categoryArr.length; i++) {
				Category obj = new Category();
				obj.setId(categoryIArr_Integer[i]);
				obj.setCategoryDescription(categoryArr[i]);
				obj.setCategoryType(categoryTypesArr[i]);
				obj.setCategoryOrder(Integer.valueOf(categoryOrdersArr[i]));
				obj.setActive(true);//default is active.
				list.add(obj);
			}
			// Because apply has already updated the in-memory preferences, the read on the next
			// lines sees the seeded list.
			CommonUtil.setCategories(context,list);
		}
		String categories_json = menuPrefs.getString("selected_categories", "");
		// The JSON array is converted back into a mutable ArrayList of Category, in saved order.
		return new ArrayList<Category>(Arrays.asList(gson.fromJson(categories_json, Category[].class)));
	}

	/**
	 * Returns the order value of each active category, in stored list order, as a primitive array.
	 * Inactive categories are skipped, so the result can be shorter than the list.
	 */
	public static int[] getViewTypes(Context context){
		ArrayList<Integer> arrList = new ArrayList<Integer>();
		ArrayList<Category> categories = CommonUtil.getCategories(context);
		//Construct list viewtype for adapter.
		for(Category c : categories)
			if(c.isActive())
				arrList.add(c.getCategoryOrder());
		int[] result = new int[arrList.size()];
		Iterator<Integer> iterator = arrList.iterator();
		for (int i = 0; i < result.length; i++)
			result[i] = iterator.next();
		return result;
	}

	/**
	 * Hashes the string's default-charset bytes with SHA-1 and Base64-encodes the 20-byte digest.
	 * Base64.DEFAULT appends line breaks, which are stripped to give a single 28-character string.
	 */
	public static String getSha1Base64Data(String data) {
		MessageDigest md = null;
		try {
			md = MessageDigest.getInstance("SHA-1");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		md.update(data.getBytes());
		return Base64.encodeToString(md.digest(), Base64.DEFAULT).replaceAll("\n", "");
	}

	/**
	 * Logs the model and returns Build.MODEL as-is.
	 */
	public static String getDeviceName() {
		LogUtils.logI(TAG, String.format("%s DeviceProduct:%s", TAG_SUB, Build.MODEL));
		return Build.MODEL;
	}

	public static String getDeviceOs() {
		// Formats as "Android:" followed by the API level, for example "Android:23".
		String os = String.format("Android:%d", Build.VERSION.SDK_INT);
		LogUtils.logI(TAG, String.format("%s DeviceOs:%s", TAG_SUB, os));
		return os;
	}

	/**
	 * Prefers a hash of the telephony device id. When that is null or empty, it hashes the CPU
	 * serial. When both are unavailable, it returns the empty string.
	 */
	public static String getDeviceGUID(Context ctx) {
		String guid = "";
		TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		String id = tm.getDeviceId();
		if (id != null && id.length() > 0) {
			// Get from IMEI
			guid = getSha1Base64Data(id);
		} else {
			// Get from CPUSN
			String devCpuSn = getDeviceCpuSn();
			if (devCpuSn != null && devCpuSn.length() > 0) {
				guid = getSha1Base64Data(devCpuSn);
			} else {
				// No IMEI and CPUSN, so set empty to GUID.
				guid = "";
			}
		}
		return guid;
	}

	/**
	 * This flag and getDeviceBootFlag share the DEVICE_BOOT_FLAG key, and the flag reads false
	 * until it has been set.
	 */
	public static void setDeviceBootFlag(Context ctx, boolean bFlag) {
		PreferenceManager.getDefaultSharedPreferences(ctx).edit()
		.putBoolean(DEVICE_BOOT_FLAG, bFlag).commit();
	}

	public static boolean getDeviceBootFlag(Context ctx) {
		boolean bFlag = PreferenceManager.getDefaultSharedPreferences(ctx)
				.getBoolean(DEVICE_BOOT_FLAG, false);
		return bFlag;
	}

	/**
	 * Returns null for an empty name, a missing or unreadable file, or a file with no content,
	 * because the builder is created only when the first chunk arrives.
	 */
	public static StringBuilder getFileData(String fileName) {
		if (TextUtils.isEmpty(fileName)) {
			LogUtils.logE(TAG, "getFileData fileName is null");
			return null;
		}
		StringBuilder data = null;
		Reader reader = null;
		try {
			// Reads 2048-char chunks. A name ending in ".gz" is decompressed on the fly, and both
			// paths decode with the platform default charset.
			char[] chars = new char[2048];
			if(fileName.endsWith(".gz")){
				reader = new InputStreamReader(new GZIPInputStream(new FileInputStream(
						fileName)));
			} else {
				reader = new FileReader(fileName);
			}
			
			for (int count = reader.read(chars); count > 0; count = reader
					.read(chars)) {
				if (null == data) {
					data = new StringBuilder(0x800);
				}
				data.append(chars, 0, count);
			}
		} catch (FileNotFoundException e) {
			LogUtils.logE(TAG,
					String.format("getFileData file not found at %s:%s",
							fileName, e.toString()));
		} catch (IOException e) {
			LogUtils.logE(TAG,
					String.format("getFileData Error reading file at %s:%s",
							fileName, e.toString()));
		} finally {
			// The reader is closed on every path, including after errors; a failure to close is
			// only printed.
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return data;
	}

	/**
	 * Finds the last "Serial" entry in /proc/cpuinfo, skips the ": " after it, and takes the text
	 * up to the next newline or the end of the data. All whitespace is removed. For example,
	 * "Serial\t\t: ABC123\n" yields "ABC123". Returns null if the file is unreadable or the label
	 * or colon is absent.
	 */
	public static String getDeviceCpuSn() {
		final String cpuSn = "Serial";

		String sn = null;
		StringBuilder data = CommonUtil.getFileData("/proc/cpuinfo");
		if (null != data) {
			int idx = data.lastIndexOf(cpuSn);
			if (idx >= 0) {
				idx += 1;
				// Find the colon after cpuSN
				idx = data.indexOf(": ", idx);
				// Found colon
				if (idx >= 0 && idx + 2 < data.length()) {
					// Skip colon + white space, erase all white space
					int end = data.indexOf("\n", idx + 2);
					sn = data.substring(idx + 2, end < 0 ? data.length() : end).replaceAll("\\p{Space}", "");
				}
			}
		}

		return sn;
	}

	/**
	 * When RATING_NEXT_TIME is set, compares the date 14 days ago with UPCOMMING_DAY_TO_RATING,
	 * which is split on "-" as day, month, year. If that earlier date is on or after the stored
	 * date, it clears RATING_NEXT_TIME.
	 */
	private static void setUpcommingDate(Context context) {

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		boolean setTime = prefs.getBoolean("RATING_NEXT_TIME", false);
		if (setTime) {
			Calendar currentTime = Calendar.getInstance();
			currentTime.add(Calendar.DATE, -14);
			String currentDate = prefs.getString("UPCOMMING_DAY_TO_RATING", null);
			Calendar setTimes = Calendar.getInstance();
			String [] arrayDate = currentDate.split("-");
			LogUtils.logD("currentDate " + currentDate + " " + arrayDate[0] + "." + arrayDate[1] + "." + arrayDate[2], TAG);
			setTimes.set(Calendar.DAY_OF_MONTH, Integer.parseInt(arrayDate[0]));
			setTimes.set(Calendar.MONTH, Integer.parseInt(arrayDate[1]));
			setTimes.set(Calendar.YEAR, Integer.parseInt(arrayDate[2]));

			int result = currentTime.compareTo(setTimes);
			LogUtils.logD("result " + result, TAG);

			LogUtils.logD("setTime " + arrayDate[0] + "." + arrayDate[1] + "." + arrayDate[2] + " " + "currentTime " + currentTime.get(Calendar.DAY_OF_MONTH) + "."
					+ currentTime.get(Calendar.MONTH) + "." + currentTime.get(Calendar.YEAR), "setUpcommingDate", TAG);

			if (result >= 0) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("RATING_NEXT_TIME", false);
				editor.commit();
			}
		}
	}

	/**
	 * Returns false for a key that was never set. setCoachMarkPreferences sets the caller-chosen
	 * key to true.
	 */
	public static boolean isCoachMark (Context context, String nameCoachMarkPages) {
		boolean isFirstOnCoachMark = PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean(nameCoachMarkPages, false);
		return isFirstOnCoachMark;
	}

	public static void setCoachMarkPreferences (Context context, String key) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
		.putBoolean(key, true).commit();
	}

	/**
	 * Returns {width, height} in pixels. The height has a fixed 48 dp action bar and the status
	 * bar removed. The status bar height comes from the system "status_bar_height" dimension when
	 * it exists, otherwise from the top of the visible window frame. For example, 1920 px at
	 * density 3 with a 72 px status bar gives 1920 - 144 - 72 = 1704.
	 */
	public static int[] initHeightAndWidthScreen(Activity context) {
		Point size = new Point();
		Display display = context.getWindowManager().getDefaultDisplay();

		display.getSize(size);
		int widthScreen = size.x;
		int heightScreen = size.y;

		TypedValue tv = new TypedValue();

		int actionBarHeight = convertDpToPx(context, 48);

		Rect rectgle = new Rect();
		Window window = context.getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
		int statusBarHeight = rectgle.top;
		int size_1 = context.getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		if (size_1 > 0) {
			statusBarHeight = context.getResources().getDimensionPixelSize(size_1);
		}
		int titleBarHeight = actionBarHeight + statusBarHeight;

		heightScreen = heightScreen - titleBarHeight;

		return new int[] { widthScreen, heightScreen };
	}

	/**
	 * Decides foreground state and also stores it under IS_APP_GO_TO_BACKGROUND, so calling it
	 * writes preferences.
	 */
	public static boolean isAppInBackground(Context context) {
		boolean isInBackground = true;
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Above KITKAT it checks whether the first running process entry has foreground
		// importance. On KITKAT and older, it compares this package with the base activity of the
		// top running task.
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT) {
			List<ActivityManager.RunningAppProcessInfo> runningProcesses = am
					.getRunningAppProcesses();

			SharedPreferences.Editor editor = PreferenceManager
					.getDefaultSharedPreferences(context).edit();
			LogUtils.logD("packageName importance 5.0 --- "
					+ runningProcesses.get(0).processName + " -- "
					+ runningProcesses.get(0).importance, "TAG");
			if (runningProcesses.get(0).importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				isInBackground = false;

				editor.putBoolean("IS_APP_GO_TO_BACKGROUND", false);
				editor.commit();
			} else {
				editor.putBoolean("IS_APP_GO_TO_BACKGROUND", true);
				editor.commit();
			}
		} else {
			List<ActivityManager.RunningTaskInfo> ar = am.getRunningTasks(1);

			SharedPreferences.Editor editor = PreferenceManager
					.getDefaultSharedPreferences(context).edit();

			LogUtils.logD("packageName task --- "
					+ ar.get(0).baseActivity.getPackageName(), "TAG");
			LogUtils.logD("packageName context --- " + context.getPackageName(), "TAG");
			if (context.getPackageName().equalsIgnoreCase(
					ar.get(0).baseActivity.getPackageName())) {
				isInBackground = false;

				editor.putBoolean("IS_APP_GO_TO_BACKGROUND", false);
				editor.commit();
			} else {
				editor.putBoolean("IS_APP_GO_TO_BACKGROUND", true);
				editor.commit();
			}
		}

		return isInBackground;
	}

	/**
	 * Sets the same IS_APP_GO_TO_BACKGROUND key that isAppInBackground writes, without checking
	 * any process state.
	 */
	public static void forceSetAppInBackgroundFlag(Context context) {
		SharedPreferences.Editor editor = PreferenceManager
				.getDefaultSharedPreferences(context).edit();
		editor.putBoolean("IS_APP_GO_TO_BACKGROUND", true);
		editor.commit();
	}
}
