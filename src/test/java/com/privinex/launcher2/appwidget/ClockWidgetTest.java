/*
 * Robolectric tests that drive the clock widget from start to finish. Creating a widget makes the
 * provider start ClockWidgetService. The test replays that intent into a service controller and
 * sends redraw commands. It then compares each digit image with the drawable expected for the
 * current date and time by sampling the centre pixel colour. setUp shifts the default time zone so
 * the local hour reads 12, which fixes the hour digits, and tearDown puts the zone back. The
 * configuration tests pick choice 1 from the dialog and check the stored clock type, the result
 * and the redraw, including after the activity is recreated.
 */
package com.privinex.launcher2.appwidget;

import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.privinex.launcher2.LauncherPreferences;
import com.privinex.launcher2.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClockWidgetTest {

    private Application app;
    private ShadowAppWidgetManager widgets;
    /**
     * The JVM's default zone is saved here because setUp replaces it for the whole process, and
     * tearDown must restore it for later tests.
     */
    private TimeZone zone;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        zone = TimeZone.getDefault();
        // A zone in which it is now between 12:00 and 12:59, so that the clock shows noon.
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // The offset is whole hours from UTC to noon. For example, at 15:xx UTC it is (12 - 15) *
        // 3600000 = -10800000 ms (UTC-3), and local time becomes 12:xx. At 00:xx UTC it is +12 h.
        // Only the hour is pinned; the minute stays the real one.
        TimeZone.setDefault(new SimpleTimeZone((12 - utc.get(Calendar.HOUR_OF_DAY)) * 3600000, "noon"));
        // Recorded service starts are cleared so getNextStartedService in the helpers sees only
        // what the widget starts during this test.
        shadowOf(app).clearStartedServices();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    /** Has the service redraw until the minute did not change meanwhile; returns the time drawn. */
    private Calendar redraw(ServiceController<ClockWidgetService> service) {
        // The clock is read before and after the command. If a minute boundary fell in between,
        // the service may have drawn a different minute than "after" holds, so the redraw repeats.
        // The returned time then matches the minute the service drew.
        while (true) {
            Calendar before = Calendar.getInstance();
            service.withIntent(new Intent(app, ClockWidgetService.class).setAction("action_update_time")).startCommand(0, 9);
            Calendar after = Calendar.getInstance();
            if (before.get(Calendar.MINUTE) == after.get(Calendar.MINUTE)) {
                return after;
            }
        }
    }

    /**
     * The three tables are indexed by digit 0–9. HOUR_DIGITS also serves for month and day digits.
     * WEEKDAYS is indexed by Calendar.DAY_OF_WEEK - 1, so Sunday (1) maps to clock_week1.
     */
    private static final int[] HOUR_DIGITS = {R.drawable.clock_hour0, R.drawable.clock_hour1, R.drawable.clock_hour2,
            R.drawable.clock_hour3, R.drawable.clock_hour4, R.drawable.clock_hour5, R.drawable.clock_hour6,
            R.drawable.clock_hour7, R.drawable.clock_hour8, R.drawable.clock_hour9};
    private static final int[] MINUTE_DIGITS = {R.drawable.clock_minute0, R.drawable.clock_minute1,
            R.drawable.clock_minute2, R.drawable.clock_minute3, R.drawable.clock_minute4, R.drawable.clock_minute5,
            R.drawable.clock_minute6, R.drawable.clock_minute7, R.drawable.clock_minute8, R.drawable.clock_minute9};
    private static final int[] WEEKDAYS = {R.drawable.clock_week1, R.drawable.clock_week2, R.drawable.clock_week3,
            R.drawable.clock_week4, R.drawable.clock_week5, R.drawable.clock_week6, R.drawable.clock_week7};

    /** The service started by the widget host's update, as it runs the intent it was sent. */
    private ServiceController<ClockWidgetService> serviceStartedByTheWidget(int widgetId) {
        // The provider queued this intent when the widget was created. Robolectric records started
        // services without running them, so the test builds the service with that intent and runs
        // it as the first command.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals("action_set_wedget", start.getAction());
        return Robolectric.buildService(ClockWidgetService.class, start).create().startCommand(0, 1);
    }

    /** The digit shown by an image of the widget: the colour of its placeholder picture. */
    private int shown(int widgetId, int imageId) {
        // getViewFor returns the view the host built from the RemoteViews the provider last
        // applied.
        View widget = widgets.getViewFor(widgetId);
        Bitmap b = ((BitmapDrawable) ((ImageView) widget.findViewById(imageId)).getDrawable()).getBitmap();
        // Only the centre pixel is compared. Two images count as the same digit when their centre
        // colours are equal.
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    private int color(int drawableId) {
        // The expected side is sampled the same way, so both sides of each assertion are measured
        // alike.
        Bitmap b = ((BitmapDrawable) app.getResources().getDrawable(drawableId)).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    @Test
    public void widgetUpdateDrawsDateAndTime_andTicksRedraw() {
        int id = widgets.createWidget(ClockWidgetProvider.class, R.layout.widget_analog_24h);
        ServiceController<ClockWidgetService> service = serviceStartedByTheWidget(id);
        Calendar now = redraw(service);
        // Calendar.MONTH is zero-based, hence the + 1. For March, 2 + 1 = 3, so month / 10 = 0 and
        // month % 10 = 3: digit_month1 must show clock_hour0 and digit_month2 clock_hour3.
        int month = now.get(Calendar.MONTH) + 1;
        int day = now.get(Calendar.DAY_OF_MONTH);
        int minute = now.get(Calendar.MINUTE);
        assertEquals(color(HOUR_DIGITS[month / 10]), shown(id, R.id.digit_month1));
        assertEquals(color(HOUR_DIGITS[month % 10]), shown(id, R.id.digit_month2));
        assertEquals(color(HOUR_DIGITS[day / 10]), shown(id, R.id.digit_day1));
        assertEquals(color(HOUR_DIGITS[day % 10]), shown(id, R.id.digit_day2));
        assertEquals(color(WEEKDAYS[now.get(Calendar.DAY_OF_WEEK) - 1]), shown(id, R.id.digit_week));
        // setUp pinned the hour at 12, so in the 24-hour layout the hour positions show 1 and 2.
        // They use the clock_minute drawables, not clock_hour.
        assertEquals(color(R.drawable.clock_minute1), shown(id, R.id.digit_hour1));
        assertEquals(color(R.drawable.clock_minute2), shown(id, R.id.digit_hour2));
        assertEquals(color(MINUTE_DIGITS[minute / 10]), shown(id, R.id.digit_minute1));
        assertEquals(color(MINUTE_DIGITS[minute % 10]), shown(id, R.id.digit_minute2));

        // Each minute's tick has the service redraw.
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        // Idling the main looper delivers the broadcast to the receivers registered for
        // ACTION_TIME_TICK.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("action_update_time", shadowOf(app).getNextStartedService().getAction());

        // Removing the last widget stops the service.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED).setClass(app, ClockWidgetProvider.class));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void digitalChoiceShowsNoonAsTwelvePm() {
        // The default theme's name as read back from the stored settings.
        LauncherPreferences.setThemePackageName(app, new String("CF.Launcher.Default theme"));
        int id = widgets.createWidget(ClockWidgetProvider.class, R.layout.widget_analog_24h);
        ServiceController<ClockWidgetService> service = serviceStartedByTheWidget(id);

        // setup() runs create, start and resume, so the configure activity's choice dialog is
        // already showing when it is fetched below.
        ActivityController<ClockWidgetConfigure> configure = Robolectric.buildActivity(ClockWidgetConfigure.class,
                new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup();
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 is the second entry of the dialog. The assertions below expect it to store clock
        // type 1 and to return RESULT_OK carrying the same widget id.
        shadowOf(choice).clickOnItem(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, LauncherPreferences.getClockWidgetType(app));
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(configure.get()).getResultCode());
        assertEquals(id, shadowOf(configure.get()).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));

        assertEquals("action_select_time_format", shadowOf(app).getNextStartedService().getAction());
        // Choosing a format only records a service start with this action. Replaying it on the
        // existing controller makes the service apply the new format before the redraw.
        service.withIntent(new Intent(app, ClockWidgetService.class).setAction("action_select_time_format"))
                .startCommand(0, 2);
        redraw(service);
        // At 12:xx the 12-hour display still shows 1 and 2 in the hour positions, with the PM
        // image beside them.
        assertEquals(color(R.drawable.clock_minute1), shown(id, R.id.digit_hour1));
        assertEquals(color(R.drawable.clock_minute2), shown(id, R.id.digit_hour2));
        assertEquals(color(R.drawable.clock_pm), shown(id, R.id.digit_am_pm));
    }

    @Test
    public void choiceSurvivesRotation() {
        LauncherPreferences.setThemePackageName(app, new String("CF.Launcher.Default theme"));
        int id = widgets.createWidget(ClockWidgetProvider.class, R.layout.widget_analog_24h);
        ActivityController<ClockWidgetConfigure> configure = Robolectric.buildActivity(ClockWidgetConfigure.class,
                new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup();
        // recreate() destroys and rebuilds the activity as a rotation does. The dialog fetched
        // afterwards belongs to the new instance, and clicking it must still store the choice, set
        // RESULT_OK and finish that instance.
        configure.recreate();
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(choice).clickOnItem(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, LauncherPreferences.getClockWidgetType(app));
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(configure.get()).getResultCode());
        assertTrue(configure.get().isFinishing());
    }
}
