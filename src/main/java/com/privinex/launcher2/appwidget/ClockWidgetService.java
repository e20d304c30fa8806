/*
 * Background service that draws the clock widget from images. It holds digit, weekday, AM/PM and
 * background bitmaps, taken from the applied theme or from built-in drawables, and builds a
 * RemoteViews from the current time to push to every ClockWidgetProvider instance. Commands arrive
 * as intent actions: SETWIDGET_ACTION reloads the bitmaps before redrawing, while the time actions
 * only redraw with the bitmaps already held. updateViews reads the bitmap arrays and timeFormat,
 * which the loading and command paths write.
 */
package com.privinex.launcher2.appwidget;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.IBinder;
import android.provider.AlarmClock;
import android.widget.RemoteViews;

import com.privinex.launcher2.Launcher;
import com.privinex.launcher2.LauncherPreferences;
import com.privinex.launcher2.R;
import com.a.a.ThemeResources;

import java.util.Calendar;

public class ClockWidgetService extends Service {

	/**
	 * These are the actions the provider sends; the select-format and update-time actions are
	 * matched as plain strings in onStartCommand.
	 */
	static final String SETWIDGET_ACTION = "action_set_wedget";
	static final String STOP_SERVICE_ACTION = "action_stop_service";

	/** 12-hour? or 24-hour? (0: 24-hour) */
	private int timeFormat;

	/**
	 * Created in the constructor and registered in onCreate. It is set to null once unregistered,
	 * so the stop action and onDestroy never unregister it twice, which the platform rejects with
	 * an exception.
	 */
	private BroadcastReceiver timeTickReceiver;

	/**
	 * Stays null unless a theme supplies a usable border icon; while it is null, updateViews gives
	 * the root a transparent fill.
	 */
	private Bitmap background;

	/** Date digits and the date separator */
	private Bitmap[] dateDigits;

	/** Weekday Images */
	private Bitmap[] weekdayImages;

	/** AM / PM Image */
	private Bitmap[] amPmImages;

	/** Time digits and the time separator */
	private Bitmap[] timeDigits;

	/**
	 * The array sizes fix the slots that updateViews indexes: ten digits plus a separator at index
	 * 10 for both date and time, seven weekdays, and AM at 0 with PM at 1.
	 */
	public ClockWidgetService() {
		this.timeFormat = 0;
		this.background = null;
		this.dateDigits = new Bitmap[11];
		this.weekdayImages = new Bitmap[7];
		this.amPmImages = new Bitmap[2];
		this.timeDigits = new Bitmap[11];

		timeTickReceiver = new TimeUpdateReceiver(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter intentFilter = new IntentFilter();
		// The time tick is broadcast once a minute and reaches only receivers registered in code,
		// so it is registered here rather than declared.
		intentFilter.addAction(Intent.ACTION_TIME_TICK);
		registerReceiver(timeTickReceiver, intentFilter);
		// The stored clock type is read once at creation; a later change takes effect only through
		// the select-format action.
		timeFormat = LauncherPreferences.getClockWidgetType(this);
	}

	@Override
	public void onDestroy() {
		if (timeTickReceiver != null) {
			unregisterReceiver(timeTickReceiver);
			timeTickReceiver = null;
		}
		super.onDestroy();
	}

	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {
		// A sticky restart after the process is killed delivers a null intent, so the bitmaps,
		// which are held only in memory, are rebuilt first.
		if (intent == null) {
			loadBitmaps();
		} else {
			final String action = intent.getAction();
			if (action == null) {
				loadBitmaps();
			} else if (action.equals(SETWIDGET_ACTION)) {
				loadBitmaps();
			} else if (action.equals("action_select_time_format")) {
				// Re-reads the preference so that a new 12/24-hour choice switches the layout
				// without reloading any images.
				timeFormat = LauncherPreferences.getClockWidgetType(this);
				updateViews();
			} else if (action.equals("action_update_time")) {
				updateViews();
			} else if (action.equals(STOP_SERVICE_ACTION)) {
				// Unregistering here as well as in onDestroy stops the time ticks at once; the
				// null check keeps onDestroy from repeating it.
				if (timeTickReceiver != null) {
					unregisterReceiver(timeTickReceiver);
					timeTickReceiver = null;
				}
				stopSelf();
			}
		}
		// Sticky, so the system restarts the service after killing it, and the restart reaches the
		// null-intent branch above.
		return START_STICKY;
	}

	/**
	 * Fills the bitmap arrays and then always redraws. With a theme applied, each group is taken
	 * from the theme only when allValid accepts its whole array, and otherwise from built-in
	 * drawables, so one bad group does not discard the rest. Without a theme every group comes
	 * from the built-in set and the background keeps its previous value.
	 */
	private void loadBitmaps() {
		if (Launcher.isThemeApplied(getApplicationContext())) {
			String themePackageName = LauncherPreferences
					.getThemePackageName(this,
							"CF.Launcher.Default theme");
			ThemeResources themeResources = new ThemeResources(this,
					themePackageName);

			Drawable dateDrawables[] = themeResources.getAppsButtonDrawables();
			try {
				// Copies one bitmap per slot, indexes 0 to 10, so theme date images follow the
				// built-in order: digits 0 to 9, then the separator.
				if (allValid(dateDrawables)) {
					for (int i = 0; i < dateDigits.length; i++) {
						dateDigits[i] = ((BitmapDrawable) dateDrawables[i])
								.getBitmap();
					}
				} else {
					loadDateBitmaps();
				}

				Drawable weekdayDrawables[] = themeResources
						.getWorkspaceDrawables();
				if (allValid(weekdayDrawables)) {
					for (int i = 0; i < weekdayImages.length; i++) {
						weekdayImages[i] = ((BitmapDrawable) weekdayDrawables[i])
								.getBitmap();
					}
				} else {
					loadWeekdayBitmaps();
				}

				// Any exception while reading the AM/PM images sets timeFormat to 0, which selects
				// the 24-hour layout, and leaves the other groups untouched.
				try {
					Drawable amPmDrawables[] = themeResources.getDockDrawables();
					if (allValid(amPmDrawables)) {
						amPmImages[0] = ((BitmapDrawable) amPmDrawables[0])
								.getBitmap();
						amPmImages[1] = ((BitmapDrawable) amPmDrawables[1])
								.getBitmap();
					} else {
						loadAmPmBitmaps();
					}
				} catch (Exception e) {
					timeFormat = 0;
				}

				Drawable timeDrawables[] = themeResources
						.getFolderDrawables();
				if (allValid(timeDrawables)) {
					for (int i = 0; i < timeDigits.length; i++) {
						timeDigits[i] = ((BitmapDrawable) timeDrawables[i])
								.getBitmap();
					}
				} else {
					loadTimeBitmaps();
				}

				Drawable bgDrawable = themeResources
						.getBorderIcon();
				if (bgDrawable != null) {
					background = ((BitmapDrawable) bgDrawable).getBitmap();
					int w = bgDrawable.getIntrinsicWidth();
					int h = bgDrawable.getIntrinsicHeight();
					// The theme bitmap is kept only if the drawable reports a positive width and
					// height; otherwise the root is drawn transparent.
					if (w <= 0 || h <= 0) {
						background = null;
					}
				}
			} catch (NullPointerException e) {
				try {
					loadDefaultBitmaps();
				} catch (OutOfMemoryError e1) {
					System.gc();
					try {
						loadDefaultBitmaps();
					} catch (OutOfMemoryError oome) {
						System.gc();
					}
				}
			} catch (OutOfMemoryError e) {
				System.gc();
				try {
					loadDefaultBitmaps();
				} catch (OutOfMemoryError e2) {
					System.gc();
				}
			}

		} else {
			try {
				loadDefaultBitmaps();
			} catch (OutOfMemoryError e) {
				try {
					System.gc();
					loadDefaultBitmaps();
				} catch (OutOfMemoryError oome) {
					System.gc();
				}
			}
		}
		updateViews();
	}

	/**
	 * Reloads every group except the background, which keeps whatever value it already had.
	 */
	private void loadDefaultBitmaps() {
		loadDateBitmaps();
		loadWeekdayBitmaps();
		loadAmPmBitmaps();
		loadTimeBitmaps();
	}

	/**
	 * Built-in date images use the clock_hour set, with the bar drawable at index 10 as the
	 * separator.
	 */
	private void loadDateBitmaps() {
		Resources resources = getResources();
		dateDigits[0] = ((BitmapDrawable) resources
				.getDrawable(R.drawable.clock_hour0)).getBitmap();
		dateDigits[1] = ((BitmapDrawable) resources
				.getDrawable(R.drawable.clock_hour1)).getBitmap();
		dateDigits[2] = ((BitmapDrawable) resources
				.getDrawable(R.drawable.clock_hour2)).getBitmap();
		dateDigits[3] = ((BitmapDrawable) resources
				.getDrawable(R.drawable.clock_hour3)).getBitmap();
		dateDigits[4] = ((BitmapDrawable) resources
				.getDrawable(R.drawable.clock_hour4)).getBitmap();
		dateDigits[5] = ((BitmapDrawable) resources
				.getDrawable(R.drawable.clock_hour5)).getBitmap();
		dateDigits[6] = ((BitmapDrawable) resources
				.getDrawable(R.drawable.clock_hour6)).getBitmap();
		dateDigits[7] = ((BitmapDrawable) resources
				.getDrawable(R.drawable.clock_hour7)).getBitmap();
		dateDigits[8] = ((BitmapDrawable) resources
				.getDrawable(R.drawable.clock_hour8)).getBitmap();
		dateDigits[9] = ((BitmapDrawable) resources
				.getDrawable(R.drawable.clock_hour9)).getBitmap();
		dateDigits[10] = ((BitmapDrawable) resources
				.getDrawable(R.drawable.clock_hour_bar)).getBitmap();
	}

	/**
	 * Index 0 holds the first weekday image; updateViews maps Calendar's Sunday (1) to it.
	 */
	private void loadWeekdayBitmaps() {
		Resources resources = getResources();
		weekdayImages[0] = ((BitmapDrawable) resources
				.getDrawable(R.drawable.clock_week1)).getBitmap();
		weekdayImages[1] = ((BitmapDrawable) resources
				.getDrawable(R.drawable.clock_week2)).getBitmap();
		weekdayImages[2] = ((BitmapDrawable) resources
				.getDrawable(R.drawable.clock_week3)).getBitmap();
		weekdayImages[3] = ((BitmapDrawable) resources
				.getDrawable(R.drawable.clock_week4)).getBitmap();
		weekdayImages[4] = ((BitmapDrawable) resources
				.getDrawable(R.drawable.clock_week5)).getBitmap();
		weekdayImages[5] = ((BitmapDrawable) resources
				.getDrawable(R.drawable.clock_week6)).getBitmap();
		weekdayImages[6] = ((BitmapDrawable) resources
				.getDrawable(R.drawable.clock_week7)).getBitmap();
	}

	private void loadAmPmBitmaps() {
		Resources resources = getResources();
		amPmImages[0] = ((BitmapDrawable) resources
				.getDrawable(R.drawable.clock_am)).getBitmap();
		amPmImages[1] = ((BitmapDrawable) resources
				.getDrawable(R.drawable.clock_pm)).getBitmap();
	}

	/**
	 * Time digits come from the clock_minute set and are used for both the hours and the minutes.
	 */
	private void loadTimeBitmaps() {
		Resources resources = getResources();
		timeDigits[0] = ((BitmapDrawable) resources
				.getDrawable(R.drawable.clock_minute0)).getBitmap();
		timeDigits[1] = ((BitmapDrawable) resources
				.getDrawable(R.drawable.clock_minute1)).getBitmap();
		timeDigits[2] = ((BitmapDrawable) resources
				.getDrawable(R.drawable.clock_minute2)).getBitmap();
		timeDigits[3] = ((BitmapDrawable) resources
				.getDrawable(R.drawable.clock_minute3)).getBitmap();
		timeDigits[4] = ((BitmapDrawable) resources
				.getDrawable(R.drawable.clock_minute4)).getBitmap();
		timeDigits[5] = ((BitmapDrawable) resources
				.getDrawable(R.drawable.clock_minute5)).getBitmap();
		timeDigits[6] = ((BitmapDrawable) resources
				.getDrawable(R.drawable.clock_minute6)).getBitmap();
		timeDigits[7] = ((BitmapDrawable) resources
				.getDrawable(R.drawable.clock_minute7)).getBitmap();
		timeDigits[8] = ((BitmapDrawable) resources
				.getDrawable(R.drawable.clock_minute8)).getBitmap();
		timeDigits[9] = ((BitmapDrawable) resources
				.getDrawable(R.drawable.clock_minute9)).getBitmap();
		timeDigits[10] = ((BitmapDrawable) resources
				.getDrawable(R.drawable.clock_minute_bar)).getBitmap();
	}

	/**
	 * Accepts an array only when every entry is non-null and has a positive intrinsic width and
	 * height. An empty array passes. A null array also passes through the caught
	 * NullPointerException; the caller's indexing then throws, and loadBitmaps catches that to
	 * load the defaults.
	 */
	private static boolean allValid(Drawable[] drawables) {
		try {
			for (int i = 0; i < drawables.length; i++) {
				if (drawables[i] == null) {
					return false;
				}
				int w = drawables[i].getIntrinsicWidth();
				int h = drawables[i].getIntrinsicHeight();
				if (w <= 0 || h <= 0) {
					return false;
				}
			}
			return true;
		} catch (NullPointerException npe) {
			return true;
		}
	}

	/**
	 * Update Widget Views
	 */
	private void updateViews() {
		// Every call builds a new RemoteViews from the current wall-clock time and pushes it
		// whole.
		Calendar now = Calendar.getInstance();
		now.setTimeInMillis(System.currentTimeMillis());

		// Calendar months are zero-based, so adding one gives 1 to 12 for display.
		int month = now.get(Calendar.MONTH) + 1;
		int day = now.get(Calendar.DAY_OF_MONTH);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
		int weekday = now.get(Calendar.DAY_OF_WEEK);
		int hour;
		int amPm;
		int minute = now.get(Calendar.MINUTE);

		RemoteViews views;
		// A timeFormat of 0 selects the 24-hour layout and uses HOUR_OF_DAY, 0 to 23. Any other
		// value selects the 12-hour layout, which also shows AM or PM.
		if (timeFormat == 0) {
			views = new RemoteViews(getPackageName(),
					R.layout.widget_analog_24h);
			hour = now.get(Calendar.HOUR_OF_DAY);
		} else {
			views = new RemoteViews(getPackageName(),
					R.layout.widget_analog_12h);
			// HOUR gives 0 to 11, so midnight and noon read 0 and are shown as 12.
			hour = now.get(Calendar.HOUR);
			if (hour == 0) {
				hour = 12;
			}
			amPm = now.get(Calendar.AM_PM);
			if (amPm == Calendar.AM) {
				views.setImageViewBitmap(R.id.digit_am_pm, amPmImages[0]);
			} else if (amPm == Calendar.PM) {
				views.setImageViewBitmap(R.id.digit_am_pm, amPmImages[1]);
			}
		}

		// Month
		if (month > 9) {
			// Months above 9 take 1 as the first digit and all others take 0; November, 11, gives
			// 1 here and 11 % 10 = 1 below.
			views.setImageViewBitmap(R.id.digit_month1, dateDigits[1]);
		} else {
			views.setImageViewBitmap(R.id.digit_month1, dateDigits[0]);
		}
		switch (month % 10) {
		case 0:
			views.setImageViewBitmap(R.id.digit_month2, dateDigits[0]);
			break;
		case 1:
			views.setImageViewBitmap(R.id.digit_month2, dateDigits[1]);
			break;
		case 2:
			views.setImageViewBitmap(R.id.digit_month2, dateDigits[2]);
			break;
		case 3:
			views.setImageViewBitmap(R.id.digit_month2, dateDigits[3]);
			break;
		case 4:
			views.setImageViewBitmap(R.id.digit_month2, dateDigits[4]);
			break;
		case 5:
			views.setImageViewBitmap(R.id.digit_month2, dateDigits[5]);
			break;
		case 6:
			views.setImageViewBitmap(R.id.digit_month2, dateDigits[6]);
			break;
		case 7:
			views.setImageViewBitmap(R.id.digit_month2, dateDigits[7]);
			break;
		case 8:
			views.setImageViewBitmap(R.id.digit_month2, dateDigits[8]);
			break;
		case 9:
			views.setImageViewBitmap(R.id.digit_month2, dateDigits[9]);
			break;
		}

		// Day
		switch (day / 10) {
		// The tens digit of a day from 1 to 31 is 0 to 3; the 29th gives 2 here and 9 from day %
		// 10 below.
		case 0:
			views.setImageViewBitmap(R.id.digit_day1, dateDigits[0]);
			break;
		case 1:
			views.setImageViewBitmap(R.id.digit_day1, dateDigits[1]);
			break;
		case 2:
			views.setImageViewBitmap(R.id.digit_day1, dateDigits[2]);
			break;
		case 3:
			views.setImageViewBitmap(R.id.digit_day1, dateDigits[3]);
			break;
		case 4:
			views.setImageViewBitmap(R.id.digit_day1, dateDigits[4]);
			break;
		case 5:
			views.setImageViewBitmap(R.id.digit_day1, dateDigits[5]);
			break;
		}
		switch (day % 10) {
		case 0:
			views.setImageViewBitmap(R.id.digit_day2, dateDigits[0]);
			break;
		case 1:
			views.setImageViewBitmap(R.id.digit_day2, dateDigits[1]);
			break;
		case 2:
			views.setImageViewBitmap(R.id.digit_day2, dateDigits[2]);
			break;
		case 3:
			views.setImageViewBitmap(R.id.digit_day2, dateDigits[3]);
			break;
		case 4:
			views.setImageViewBitmap(R.id.digit_day2, dateDigits[4]);
			break;
		case 5:
			views.setImageViewBitmap(R.id.digit_day2, dateDigits[5]);
			break;
		case 6:
			views.setImageViewBitmap(R.id.digit_day2, dateDigits[6]);
			break;
		case 7:
			views.setImageViewBitmap(R.id.digit_day2, dateDigits[7]);
			break;
		case 8:
			views.setImageViewBitmap(R.id.digit_day2, dateDigits[8]);
			break;
		case 9:
			views.setImageViewBitmap(R.id.digit_day2, dateDigits[9]);
			break;
		}

		// Weekday
		switch (weekday) {
		// Sunday, 1, uses weekdayImages[0], and Saturday, 7, uses weekdayImages[6].
		case 1:
			views.setImageViewBitmap(R.id.digit_week, weekdayImages[0]);
			break;
		case 2:
			views.setImageViewBitmap(R.id.digit_week, weekdayImages[1]);
			break;
		case 3:
			views.setImageViewBitmap(R.id.digit_week, weekdayImages[2]);
			break;
		case 4:
			views.setImageViewBitmap(R.id.digit_week, weekdayImages[3]);
			break;
		case 5:
			views.setImageViewBitmap(R.id.digit_week, weekdayImages[4]);
			break;
		case 6:
			views.setImageViewBitmap(R.id.digit_week, weekdayImages[5]);
			break;
		case 7:
			views.setImageViewBitmap(R.id.digit_week, weekdayImages[6]);
			break;
		}

		// Hour
		if (hour >= 20) {
			// The tens digit comes from range checks: 21 in 24-hour mode shows 2 and 1, and 12 in
			// 12-hour mode shows 1 and 2.
			views.setImageViewBitmap(R.id.digit_hour1, timeDigits[2]);
		} else if (hour >= 10) {
			views.setImageViewBitmap(R.id.digit_hour1, timeDigits[1]);
		} else {
			views.setImageViewBitmap(R.id.digit_hour1, timeDigits[0]);
		}
		switch (hour % 10) {
		case 0:
			views.setImageViewBitmap(R.id.digit_hour2, timeDigits[0]);
			break;
		case 1:
			views.setImageViewBitmap(R.id.digit_hour2, timeDigits[1]);
			break;
		case 2:
			views.setImageViewBitmap(R.id.digit_hour2, timeDigits[2]);
			break;
		case 3:
			views.setImageViewBitmap(R.id.digit_hour2, timeDigits[3]);
			break;
		case 4:
			views.setImageViewBitmap(R.id.digit_hour2, timeDigits[4]);
			break;
		case 5:
			views.setImageViewBitmap(R.id.digit_hour2, timeDigits[5]);
			break;
		case 6:
			views.setImageViewBitmap(R.id.digit_hour2, timeDigits[6]);
			break;
		case 7:
			views.setImageViewBitmap(R.id.digit_hour2, timeDigits[7]);
			break;
		case 8:
			views.setImageViewBitmap(R.id.digit_hour2, timeDigits[8]);
			break;
		case 9:
			views.setImageViewBitmap(R.id.digit_hour2, timeDigits[9]);
			break;
		default:
			views.setImageViewBitmap(R.id.digit_hour2, timeDigits[0]);
			break;
		}

		// Minute
		if (minute >= 50) {
			// Minutes from 0 to 59 split the same way; 47 gives 4 here and 7 from minute % 10.
			views.setImageViewBitmap(R.id.digit_minute1, timeDigits[5]);
		} else if (minute >= 40) {
			views.setImageViewBitmap(R.id.digit_minute1, timeDigits[4]);
		} else if (minute >= 30) {
			views.setImageViewBitmap(R.id.digit_minute1, timeDigits[3]);
		} else if (minute >= 20) {
			views.setImageViewBitmap(R.id.digit_minute1, timeDigits[2]);
		} else if (minute >= 10) {
			views.setImageViewBitmap(R.id.digit_minute1, timeDigits[1]);
		} else {
			views.setImageViewBitmap(R.id.digit_minute1, timeDigits[0]);
		}
		switch (minute % 10) {
		case 0:
			views.setImageViewBitmap(R.id.digit_minute2, timeDigits[0]);
			break;
		case 1:
			views.setImageViewBitmap(R.id.digit_minute2, timeDigits[1]);
			break;
		case 2:
			views.setImageViewBitmap(R.id.digit_minute2, timeDigits[2]);
			break;
		case 3:
			views.setImageViewBitmap(R.id.digit_minute2, timeDigits[3]);
			break;
		case 4:
			views.setImageViewBitmap(R.id.digit_minute2, timeDigits[4]);
			break;
		case 5:
			views.setImageViewBitmap(R.id.digit_minute2, timeDigits[5]);
			break;
		case 6:
			views.setImageViewBitmap(R.id.digit_minute2, timeDigits[6]);
			break;
		case 7:
			views.setImageViewBitmap(R.id.digit_minute2, timeDigits[7]);
			break;
		case 8:
			views.setImageViewBitmap(R.id.digit_minute2, timeDigits[8]);
			break;
		case 9:
			views.setImageViewBitmap(R.id.digit_minute2, timeDigits[9]);
			break;
		default:
			views.setImageViewBitmap(R.id.digit_minute2, timeDigits[0]);
			break;
		}

		// Slot 10 of each array is its separator, drawn between the date parts and between the
		// hours and minutes.
		views.setImageViewBitmap(R.id.DateSlash, dateDigits[10]);
		views.setImageViewBitmap(R.id.HourMinuteColon, timeDigits[10]);

		if (background != null) {
			views.setImageViewBitmap(R.id.widget_root, background);
		} else {
			views.setImageViewResource(R.id.widget_root,
					android.R.color.transparent);
		}

		// No alarm shortcut on the PTL21 model
		if (!Build.MODEL.equals("PTL21")) {
			// Alarm
			Intent iconClickIntent = new Intent(
					AlarmClock.ACTION_SET_ALARM);
			// Starting an activity from a non-activity context requires a new task.
			iconClickIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			final PendingIntent pendingIntent = PendingIntent.getActivity(
					getApplicationContext(), 0, iconClickIntent, 0);
			// Every image in the widget gets the same intent, so a tap anywhere on the clock opens
			// the alarm setter.
			views.setOnClickPendingIntent(R.id.widget_root, pendingIntent);
			views.setOnClickPendingIntent(R.id.digit_month1, pendingIntent);
			views.setOnClickPendingIntent(R.id.digit_month2, pendingIntent);
			views.setOnClickPendingIntent(R.id.DateSlash, pendingIntent);
			views.setOnClickPendingIntent(R.id.digit_day1, pendingIntent);
			views.setOnClickPendingIntent(R.id.digit_day2, pendingIntent);
			views.setOnClickPendingIntent(R.id.digit_week, pendingIntent);
			views.setOnClickPendingIntent(R.id.digit_hour1, pendingIntent);
			views.setOnClickPendingIntent(R.id.digit_hour2, pendingIntent);
			views.setOnClickPendingIntent(R.id.HourMinuteColon, pendingIntent);
			views.setOnClickPendingIntent(R.id.digit_minute1, pendingIntent);
			views.setOnClickPendingIntent(R.id.digit_minute2, pendingIntent);
		}

		// Update the widget
		AppWidgetManager appWidgetManager = AppWidgetManager
				.getInstance(this);
		ComponentName launcherWidget = new ComponentName(this,
				ClockWidgetProvider.class);
		try {
			// All placed clock instances receive the same views. Any failure while looking them up
			// or updating them is ignored.
			int[] appWidgetIds = appWidgetManager
					.getAppWidgetIds(launcherWidget);
			int N = appWidgetIds.length;
			for (int i = 0; i < N; i++) {
				appWidgetManager
						.updateAppWidget(appWidgetIds[i], views);
			}
		} catch (Exception e) {
		}
	}
}
