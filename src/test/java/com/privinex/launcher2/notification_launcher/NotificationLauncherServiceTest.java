/*
 * Drives NotificationLauncherService under Robolectric the way the app would. A package-replaced
 * broadcast starts it when the setting is on. Taps on the inflated RemoteViews of its foreground
 * notification queue start intents, and these are fed back to onStartCommand. Shadows of
 * PackageManager, ActivityManager and Toast then show what each button did. The tests share the
 * application and LauncherSettings, so each sets the setting before starting the service. setUp
 * empties the started-service queue so that starts left by earlier work are not mistaken for new
 * ones.
 */
package com.privinex.launcher2.notification_launcher;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.AlarmClock;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.privinex.launcher2.LauncherSettings;
import com.privinex.launcher2.R;
import com.privinex.launcher2.ThemeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationLauncherServiceTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearStartedServices();
    }

    /** The service as the receiver of an app update starts it, when the setting is on. */
    private ServiceController<NotificationLauncherService> startAfterUpdate() throws Exception {
        app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.getPackageName()));
        // Runs the queued broadcast on the main looper so the update receiver gets it.
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = null;
        // Polls the started-service queue up to 100 times at 20 ms, about two seconds, for a start
        // that comes later than the looper idle. If none comes, start stays null and the next line
        // fails with a NullPointerException.
        for (int i = 0; i < 100 && start == null; i++) {
            Thread.sleep(20);
            start = shadowOf(app).getNextStartedService();
        }
        assertEquals(NotificationLauncherService.class.getName(), start.getComponent().getClassName());
        // The service is built from the very intent the receiver sent, so onStartCommand sees its
        // action and extras, with start id 1.
        return Robolectric.buildService(NotificationLauncherService.class, start).create().startCommand(0, 1);
    }

    /** Taps a button of the shown notification; the service then runs the intent it receives. */
    private void tap(ServiceController<NotificationLauncherService> service, int buttonId) {
        Notification n = shadowOf(service.get()).getLastForegroundNotification();
        // Applying the RemoteViews gives real views whose click handlers send the notification's
        // intents. The resulting service start is then replayed on the running service as start id
        // 2.
        View views = n.contentView.apply(app, new FrameLayout(app));
        views.findViewById(buttonId).performClick();
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
    }

    @Test
    public void enabledLauncherShowsTheNotificationAndEachButtonRunsItsAction() throws Exception {
        // Declaring a camera flash is what makes the light button visible; the second test leaves
        // it out and sees the button hidden.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        LauncherSettings.setNotificationLauncherEnabled(true);
        ServiceController<NotificationLauncherService> service = startAfterUpdate();
        Notification n = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals(R.layout.notification_launcher_normal, n.contentView.getLayoutId());
        // FLAG_ONGOING_EVENT keeps the notification from being cleared by the user.
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        View views = n.contentView.apply(app, new FrameLayout(app));
        assertEquals(View.VISIBLE, views.findViewById(R.id.notification_launcher_light).getVisibility());

        tap(service, R.id.notification_launcher_alarm);
        assertEquals(AlarmClock.ACTION_SET_ALARM, shadowOf(app).getNextStartedActivity().getAction());
        tap(service, R.id.notification_launcher_volume);
        assertEquals(VolumeControlActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        tap(service, R.id.notification_launcher_music);
        // The music category is checked on the started intent's selector rather than on the intent
        // itself.
        assertTrue(shadowOf(app).getNextStartedActivity().getSelector().hasCategory(Intent.CATEGORY_APP_MUSIC));
        tap(service, R.id.notification_launcher_theme);
        assertEquals(ThemeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Two running processes, the launcher's own package and one other, so the optimization
        // button has exactly one package besides its own to act on.
        ActivityManager.RunningAppProcessInfo launcher = new ActivityManager.RunningAppProcessInfo();
        launcher.pkgList = new String[] {app.getPackageName()};
        ActivityManager.RunningAppProcessInfo game = new ActivityManager.RunningAppProcessInfo();
        game.pkgList = new String[] {"com.example.game"};
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Arrays.asList(launcher, game));
        tap(service, R.id.notification_launcher_optimization);
        // Only the other package is sent to the background, so the launcher's own process is left
        // running.
        assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());
        // notif_optimized is formatted with the number of packages handled, 1 here.
        assertEquals(app.getString(R.string.notif_optimized, 1), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void disablingStopsForGood_andTheLightNeedsAFlash() throws Exception {
        LauncherSettings.setNotificationLauncherEnabled(true);
        ServiceController<NotificationLauncherService> service = startAfterUpdate();
        Notification n = shadowOf(service.get()).getLastForegroundNotification();
        // No flash feature is declared in this test, so the light button is GONE.
        assertEquals(View.GONE, n.contentView.apply(app, new FrameLayout(app))
                .findViewById(R.id.notification_launcher_light).getVisibility());

        // While on, the service comes back when it is destroyed.
        service.destroy();
        // The restart shows up as a new start of the service in the queue, which setUp had
        // emptied.
        assertEquals(NotificationLauncherService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        // A fresh service gets the disable action directly, as a tap on the notification's own
        // disable control would send it. It must turn the setting off and stop itself.
        service = Robolectric.buildService(NotificationLauncherService.class,
                new Intent(app, NotificationLauncherService.class).setAction("action_disable_notification_launcher"))
                .create().startCommand(0, 1);
        assertFalse(LauncherSettings.isNotificationLauncherEnabled());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        // With the setting off, destroy no longer queues a restart.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void themePushShowsItsIconUntilTheThemeButtonIsUsed() throws Exception {
        LauncherSettings.setNotificationLauncherEnabled(true);
        ServiceController<NotificationLauncherService> service = startAfterUpdate();
        // The theme push arrives like any other start command, here as start id 2 on the running
        // service.
        service.withIntent(new Intent(app, NotificationLauncherService.class).setAction("action_receive_theme_push"))
                .startCommand(0, 2);
        assertTrue(LauncherSettings.hasNotificationLauncherThemePush());
        assertEquals(R.drawable.notification_launcher_theme_push, themeIcon(service));

        // Tapping theme clears the push flag, and the rebuilt notification shows the normal icon
        // again.
        tap(service, R.id.notification_launcher_theme);
        assertFalse(LauncherSettings.hasNotificationLauncherThemePush());
        assertEquals(R.drawable.notification_launcher_theme, themeIcon(service));
    }

    /**
     * Inflates the last foreground notification and reads the drawable resource the theme image
     * was created from.
     */
    private int themeIcon(ServiceController<NotificationLauncherService> service) {
        Notification n = shadowOf(service.get()).getLastForegroundNotification();
        ImageView icon = (ImageView) n.contentView.apply(app, new FrameLayout(app))
                .findViewById(R.id.notification_launcher_theme_image);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void startIfNeededEnablesItOnceWhenAnotherHomeIsDefault() {
        // This launcher is the default home: the setting stays off.
        NotificationLauncherService.startIfNeeded(app);
        assertNull(shadowOf(app).getNextStartedService());

        ComponentName otherHome = new ComponentName("com.example.home", "com.example.home.Home");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(otherHome);
        IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(otherHome, home);
        // Registering another activity with a HOME filter and making it preferred gives
        // startIfNeeded a different default home.
        app.getPackageManager().addPreferredActivity(home, IntentFilter.MATCH_CATEGORY_EMPTY, null, otherHome);
        NotificationLauncherService.startIfNeeded(app);
        assertTrue(LauncherSettings.isNotificationLauncherEnabled());
        assertNotNull(shadowOf(app).getNextStartedService());

        // Turned off by the user afterwards, it is not enabled again.
        LauncherSettings.setNotificationLauncherEnabled(false);
        NotificationLauncherService.startIfNeeded(app);
        assertNull(shadowOf(app).getNextStartedService());
    }
}
