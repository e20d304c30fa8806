/*
 * Robolectric tests for a service that starts DialogActivity reminders, with dialog id 2 after two
 * days and id 9 after four, counted from its first start in minutes stored in the "pref"
 * preferences. Tests either let the application start the service or seed the stored first, create
 * and destroy values themselves. They then advance the main looper's clock and drain started
 * activities to see which dialog came up and when. Flags saved after a reminder keep it from
 * showing again, and the service skips reminders while another app is the default home.
 */
package com.privinex.launcher2;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** LocalPushDialogService: the two-day and four-day reminders, timed from the first start. */
@RunWith(RobolectricTestRunner.class)
public class LocalPushDialogServiceTest {

    /**
     * Both fields use the one preferences file the service writes. Robolectric clears it between
     * tests, so each test begins with no stored times or flags.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("pref", Context.MODE_PRIVATE);

    /**
     * Moves the main looper's clock forward and runs each task that falls due within that span, so
     * reminder delays pass without real waiting.
     */
    private static void idle(Duration d) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(d);
    }

    /**
     * Polls for up to about two seconds (100 tries, 20 ms apart) for work done off the main
     * thread, then asserts. A condition that is still false fails the test.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The next DialogActivity started, as its dialog id; -1 when none was started. */
    private int nextDialogId() {
        Intent next;
        // Started activities are consumed in order, and ones that are not DialogActivity are
        // dropped, so a later call sees only newer starts. A missing id extra reads as 0.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (DialogActivity.class.getName().equals(next.getComponent().getClassName())) {
                return next.getIntExtra("privinex_homee_dialog_activity_id", 0);
            }
        }
        return -1;
    }

    @Test
    public void applicationStartStartsTheServiceWhoseFirstRunShowsBothReminders() throws Exception {
        // The application already asked for the service during startup. Robolectric records that
        // request without running it, so earlier service intents are skipped until this one is
        // found, and the service is built from it here.
        Intent started = shadowOf(app).getNextStartedService();
        while (started != null && !LocalPushDialogService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedService();
        }
        assertTrue(started != null);
        ServiceController<LocalPushDialogService> service =
                Robolectric.buildService(LocalPushDialogService.class, started).create().startCommand(0, 1);
        // The first-run flag starts true. It is cleared, and the creation time saved, once the
        // service has handled its first start.
        waitFor(() -> !prefs.getBoolean("privinex_homee_localpush_service_first", true));
        assertTrue(prefs.getLong("privinex_homee_localpush_service_create", 0) > 0);
        // Activities started during startup are dropped, so only reminders are read below.
        shadowOf(app).clearNextStartedActivities();

        // Nothing shows at 47 hours. Two more hours pass the 48-hour mark and bring dialog 2, then
        // its never-show flag. Two further days, about 97 hours from the start, pass the four-day
        // mark and bring dialog 9.
        idle(Duration.ofHours(47));
        assertEquals(-1, nextDialogId());
        idle(Duration.ofHours(2));
        assertEquals(2, nextDialogId());
        waitFor(() -> prefs.getBoolean("privinex_homee_dialog_never_show_two_days", false));

        idle(Duration.ofDays(2));
        assertEquals(9, nextDialogId());
        waitFor(() -> prefs.getBoolean("privinex_homee_dialog_never_show_four_days", false));
        service.destroy();
    }

    @Test
    public void restartPostsTheRemindersForTheTimeLeft() {
        // Created a day ago (in minutes, as the service and PushStampThread store it), stopped now.
        long now = Utilities.currentMinutes();
        // Seeded as created 1440 minutes ago and destroyed now, so one day has already counted.
        // The restart should post what is left: 1440 minutes until the two-day reminder and 4320
        // until the four-day one, hence nothing at 23 hours, id 2 by 25 hours and id 9 by 73.
        prefs.edit().putBoolean("privinex_homee_localpush_service_first", false)
                .putLong("privinex_homee_localpush_service_create", now - 24 * 60)
                .putLong("privinex_homee_localpush_service_destroy", now).commit();
        Robolectric.buildService(LocalPushDialogService.class).create();
        shadowOf(app).clearNextStartedActivities();

        idle(Duration.ofHours(23));
        assertEquals(-1, nextDialogId());
        idle(Duration.ofHours(2));
        assertEquals(2, nextDialogId());
        idle(Duration.ofDays(2));
        assertEquals(9, nextDialogId());
    }

    @Test
    public void aDestroyedServiceShowsNoMoreReminders() {
        // Its restart posts the reminders again, so the destroyed one must not show them too.
        long now = Utilities.currentMinutes();
        prefs.edit().putBoolean("privinex_homee_localpush_service_first", false)
                .putLong("privinex_homee_localpush_service_create", now - 24 * 60)
                .putLong("privinex_homee_localpush_service_destroy", now).commit();
        // Destroying right after create must also cancel what that create posted, so four days of
        // looper time start no dialog.
        Robolectric.buildService(LocalPushDialogService.class).create().destroy();
        shadowOf(app).clearNextStartedActivities();

        idle(Duration.ofDays(4));
        assertEquals(-1, nextDialogId());
    }

    @Test
    public void screenOnShowsAReminderWhoseClockTimeHasComeWhileTheDeviceSlept() {
        // Stopped a day after the first start, started again two and a half days after it: the
        // two-day reminder is posted for the day left, but that day has already passed by the clock.
        long now = Utilities.currentMinutes();
        // Created 3600 minutes ago and destroyed 2160 minutes ago, so 1440 minutes had counted
        // when it stopped. The restart posts the two-day reminder a day out, yet 2.5 days have
        // already passed by the clock.
        prefs.edit().putBoolean("privinex_homee_localpush_service_first", false)
                .putLong("privinex_homee_localpush_service_create", now - 60 * 60)
                .putLong("privinex_homee_localpush_service_destroy", now - 36 * 60).commit();
        Robolectric.buildService(LocalPushDialogService.class).create();
        shadowOf(app).clearNextStartedActivities();

        // The screen-on broadcast makes the service compare against the clock. idle() runs only
        // tasks due now, so dialog 2 shows without the looper's clock moving.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, nextDialogId());
    }

    @Test
    public void aReminderAlreadyShownOrPastIsNotPostedAgain() {
        // At 4320 minutes in, the 2880-minute mark is past and the four-day flag is already set.
        // Eight days of looper time therefore start no dialog.
        long now = Utilities.currentMinutes();
        // Three days in: the two-day reminder is past; the four-day one was already shown.
        prefs.edit().putBoolean("privinex_homee_localpush_service_first", false)
                .putLong("privinex_homee_localpush_service_create", now - 3 * 24 * 60)
                .putLong("privinex_homee_localpush_service_destroy", now)
                .putBoolean("privinex_homee_dialog_never_show_four_days", true).commit();
        Robolectric.buildService(LocalPushDialogService.class).create();
        shadowOf(app).clearNextStartedActivities();

        idle(Duration.ofDays(8));
        assertEquals(-1, nextDialogId());
    }

    @Test
    public void remindersAreSkippedWhileAnotherHomeIsTheDefault() {
        // With Launcher as the resolved home, isNotDefaultHome is false. Adding another HOME
        // activity and disabling Launcher makes it true, and running the two-day task directly
        // must then start nothing.
        LocalPushDialogService service = Robolectric.buildService(LocalPushDialogService.class).create().get();
        assertFalse(service.isNotDefaultHome());
        android.content.pm.ResolveInfo other = new android.content.pm.ResolveInfo();
        other.activityInfo = new android.content.pm.ActivityInfo();
        other.activityInfo.packageName = "com.example.home";
        other.activityInfo.name = "com.example.home.Home";
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(home, other);
        app.getPackageManager().setComponentEnabledSetting(new android.content.ComponentName(app, Launcher.class),
                android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        assertTrue(service.isNotDefaultHome());
        shadowOf(app).clearNextStartedActivities();

        service.neverShowTwoDaysTask.run();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
