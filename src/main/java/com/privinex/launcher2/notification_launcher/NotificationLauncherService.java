/*
 * Runs an ongoing notification with buttons for alarm, light, optimization, volume, music and
 * theme. Clicks come back to this same service as intents carrying an action string. onCreate
 * checks for a camera flash, builds the action handlers and then the notification, in that order.
 * onStartCommand routes each action to its handler, or re-posts or removes the notification based
 * on the enabled setting. startIfNeeded starts the service from outside, and onDestroy starts it
 * again while the setting stays on.
 */
package com.privinex.launcher2.notification_launcher;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.privinex.launcher2.LauncherSettings;
import com.privinex.launcher2.R;
import com.privinex.launcher2.Utilities;
import com.privinex.launcher2.notification_launcher.action.AlarmAction;
import com.privinex.launcher2.notification_launcher.action.LightAction;
import com.privinex.launcher2.notification_launcher.action.MusicAction;
import com.privinex.launcher2.notification_launcher.action.OptimizationAction;
import com.privinex.launcher2.notification_launcher.action.ThemeAction;
import com.privinex.launcher2.notification_launcher.action.VolumeAction;

public class NotificationLauncherService extends Service {
	private NotificationManager notificationManager;
	private NotificationCompat.Builder notificationBuilder;
	private RemoteViews remoteViews;
	private Context context;

	/**
	 * Read before initModules and initNotification, which both branch on it. When false,
	 * flashController and lightModule stay null.
	 */
	private boolean hasFlash;
	private FlashController flashController;
	private OptimizationAction optimizationModule;
	private AlarmAction alarmModule;
	private LightAction lightModule;
	private VolumeAction volumeModule;
	private MusicAction musicModule;
	private ThemeAction themeModule;

	private final String alarmAction = "action_click_alarm_view";
	private final String lightAction = "action_click_light_view";
	private final String optimizationAction = "action_click_optimization_view";
	private final String volumeAction = "action_click_volume_view";
	private final String musicAction = "action_click_music_view";
	private final String themeAction = "action_click_theme_view";

	/**
	 * One id is shared by notify, startForeground and cancel, so each call acts on the same
	 * notification.
	 */
	private final int notificationId = 1000;

	/**
	 * Models on which the notification is posted directly instead of via startForeground.
	 */
	public final static String[] DEVICE_MODELS = { "GT-I9100", "GT-I9108", "SGH-I777", "SGH-I927", "SGH-I727", "SGH-N033", "SGH-N034",
			"SHW-M250K", "SHW-M250L", "SGH-I927R", "SGH-I727R", "SHW-M250S", "SPH-D710", "SGH-I989D", "SGH-T989", "SC-02C", "ISW11SC" };

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		hasFlash = getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
		initModules();
		initNotification();
	}

	private void initModules() {
		alarmModule = new AlarmAction();
		optimizationModule = new OptimizationAction();
		volumeModule = new VolumeAction();
		musicModule = new MusicAction();
		themeModule = new ThemeAction();
		if (hasFlash) {
			flashController = new FlashController();
			lightModule = new LightAction(flashController);
		}
	}

	@SuppressLint("NewApi")
	private void initNotification() {
		// Create framework of notification.
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationBuilder = new NotificationCompat.Builder(this);
		// A when of 0 with ongoing set and max priority keeps the entry pinned, so the user can't
		// swipe it away.
		notificationBuilder.setWhen(0);
		notificationBuilder.setOngoing(true);
		notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
		notificationBuilder.setSmallIcon(R.drawable.notification_status_icon);

		// Create remote views.
		remoteViews = new RemoteViews(getPackageName(), R.layout.notification_launcher_normal);
		// If light object is unavailable, remove it from remote view.
		if (hasFlash) {
			setClickIntent(R.id.notification_launcher_light, lightAction);
		} else {
			remoteViews.setViewVisibility(R.id.notification_launcher_light, View.GONE);
		}
		setClickIntent(R.id.notification_launcher_alarm, alarmAction);
		setClickIntent(R.id.notification_launcher_optimization, optimizationAction);
		setClickIntent(R.id.notification_launcher_volume, volumeAction);
		setClickIntent(R.id.notification_launcher_music, musicAction);
		setClickIntent(R.id.notification_launcher_theme, themeAction);
		// Apply.
		notificationBuilder.setContent(remoteViews);
	}

	/**
	 * Clicks start this service again with the action attached. Using viewId as the request code
	 * gives each button its own PendingIntent, and FLAG_UPDATE_CURRENT refreshes an existing one.
	 */
	private void setClickIntent(int viewId, String action) {
		Intent intent = new Intent(this, getClass());
		intent.setAction(action);
		PendingIntent broadcast = PendingIntent.getService(getApplicationContext(), viewId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(viewId, broadcast);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent, such as a restart after START_STICKY, or an intent without an action only
		// re-syncs the notification with the enabled setting.
		if (intent == null) {
			refreshNotification();
		} else {
			String action = intent.getAction();
			if (action == null) {
				refreshNotification();
			} else if (action.equals("action_disable_notification_launcher")) {
				// The setting is turned off before stopping, so onDestroy won't start the service
				// again.
				LauncherSettings.setNotificationLauncherEnabled(false);
				stopNotification();
			} else if (action.equals(alarmAction)) {
				alarmModule.execute(context);
			} else if (action.equals(lightAction)) {
				lightModule.execute(context);
			} else if (action.equals(optimizationAction)) {
				optimizationModule.execute(context);
			} else if (action.equals(volumeAction)) {
				volumeModule.execute(context);
			} else if (action.equals(musicAction)) {
				musicModule.execute(context);
			} else if (action.equals(themeAction)) {
				themeModule.execute(context);
				// After a theme click, the icon goes back to normal if a theme push had changed
				// it.
				restoreThemeIcon();
			} else if (action.equals("action_receive_theme_push")) {
				showThemePush();
			}
		}
		return Service.START_STICKY;
	}

	/**
	 * Routine update notification.
	 */
	private void refreshNotification() {
		if (LauncherSettings.isNotificationLauncherEnabled()) {
			showNotification();
		} else {
			stopNotification();
		}
	}

	private void showNotification() {
		// Models in DEVICE_MODELS get a plain notify, with errors ignored. All others run as a
		// foreground service.
		if (isModelInList()) {
			try {
				notificationManager.notify(notificationId, notificationBuilder.build());
			} catch (Exception e) {
			}
		} else {
			startForeground(notificationId, notificationBuilder.build());
		}
	}

	/**
	 * The flash controller exists only on devices with a flash, so it is released only when
	 * present.
	 */
	private void stopNotification() {
		if (flashController != null) {
			flashController.release();
		}
		notificationManager.cancel(notificationId);
		stopSelf();
	}

	/**
	 * Swaps in the push icon and re-posts, then records the flag that restoreThemeIcon checks.
	 */
	private void showThemePush() {
		remoteViews.setImageViewResource(R.id.notification_launcher_theme_image, R.drawable.notification_launcher_theme_push);
		notificationBuilder.setContent(remoteViews);
		showNotification();
		LauncherSettings.setNotificationLauncherThemePush(true);
	}

	private void restoreThemeIcon() {
		// Without a recorded push this does nothing, so theme clicks don't re-post the
		// notification every time.
		if (LauncherSettings.hasNotificationLauncherThemePush()) {
			remoteViews.setImageViewResource(R.id.notification_launcher_theme_image, R.drawable.notification_launcher_theme);
			notificationBuilder.setContent(remoteViews);
			showNotification();
			LauncherSettings.setNotificationLauncherThemePush(false);
		}
	}

	/**
	 * Start service with notification if setting is enabled.<br>
	 * Also try to enable it when necessary conditions are satisfied.
	 * 
	 * @param context
	 *            Context.
	 */
	public static void startIfNeeded(Context context) {
		// When the launcher is already enabled, the service starts directly. Otherwise it is
		// switched on automatically only once, as long as the auto-enabled flag stays set. That
		// happens when the default home package is null or non-empty.
		if (LauncherSettings.isNotificationLauncherEnabled()) {
			context.startService(new Intent(context, NotificationLauncherService.class));
		} else if (!LauncherSettings.isNotificationLauncherAutoEnabled()) {
			String anLauncher = Utilities.getDefaultHomePackage(context);
			if (anLauncher == null || anLauncher.equals("") == false) {
				LauncherSettings.setNotificationLauncherEnabled(true);
				LauncherSettings.setNotificationLauncherAutoEnabled(true);
				context.startService(new Intent(context, NotificationLauncherService.class));
			}
		}
	}

	/**
	 * Restarts the service whenever it is destroyed while the setting is on.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		stopSelf();
		if (LauncherSettings.isNotificationLauncherEnabled()) {
			startService(new Intent(getApplicationContext(), getClass()));
		}
	}

	private boolean isModelInList() {
		boolean isModelInList = false;
		String model = android.os.Build.MODEL;
		// Build.MODEL must equal one entry exactly, ignoring case; a partial match doesn't count.
		for (String list : DEVICE_MODELS) {
			if (model.equalsIgnoreCase(list)) {
				isModelInList = true;
				break;
			}
		}
		return isModelInList;
	}
}
