/*
 * Robolectric tests for push handling. A message delivered through the GCM client library reaches
 * GCMIntentService, which posts a notification. Tapping a notification broadcasts to
 * NotificationReceiver, which picks the screen to open from its url and pkg extras. A local stub
 * server is started before each test so that beacons the receiver sends can be awaited by path.
 */
package com.privinex.launcher2;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gcm.GCMDelivery;
import com.google.android.gcm.GCMRegistrar;
import com.privinex.launcher2.auxiliary.ChangeDefaultHomeAppActivity;
import com.privinex.launcher2.auxiliary.DefaultHomeAppSolicitationActivity;
import com.privinex.stub.Beacons;
import com.privinex.stub.LauncherServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A push message posts a notification; NotificationReceiver routes a notification tap by its extras. */
@RunWith(RobolectricTestRunner.class)
public class NotificationReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        LauncherServer.start();
        // Earlier activity and service starts are cleared so each test reads only what its own
        // steps start.
        shadowOf(app).clearNextStartedActivities();
        shadowOf(app).clearStartedServices();
    }

    /** Taps a notification with these extras (null leaves one out) and returns what it opened. */
    private Intent tap(String url, String pkg) {
        // The broadcast is explicit to the receiver. Idling the main looper delivers it, and only
        // the first activity it started is returned, or null.
        Intent tap = new Intent(app, NotificationReceiver.class);
        if (url != null) {
            tap.putExtra("homee_notification_url", url);
        }
        if (pkg != null) {
            tap.putExtra("homee_notification_pkg", pkg);
        }
        app.sendBroadcast(tap);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void pushMessagePostsANotificationWhoseTapOpensItsScreen() throws Exception {
        // The manifest check and registration with the sender id from resources come before
        // delivery, and deliver is expected to accept the message.
        GCMRegistrar.checkManifest(app);
        GCMRegistrar.register(app, app.getString(R.string.gcm_sender_id));
        Bundle message = new Bundle();
        message.putString("homee_notification_title", "Spring themes");
        message.putString("homee_notification_url", "http://launcher.example/123");
        assertTrue(GCMDelivery.deliver(app, message));
        shadowOf(Looper.getMainLooper()).idle();
        // The library's receiver asked for the service; the host runs it.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(GCMIntentService.class.getName(), start.getComponent().getClassName());
        Robolectric.buildIntentService(GCMIntentService.class, start).create().handleIntent();
        assertNull(shadowOf(app).getNextStartedActivity());

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        // Exactly one notification is posted, titled from the message. The message has no text
        // field, and the body is the default resource string.
        assertEquals(1, posted.size());
        assertEquals("Spring themes", posted.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(app.getString(R.string.gcm_default_text),
                posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Sending the content intent acts as the tap. Its URL ends in a number, so ThemeActivity
        // opens.
        posted.get(0).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ThemeActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void keywordsOpenTheirScreens() throws Exception {
        // Each keyword maps to a fixed activity, and the solicitation keyword also sends a
        // settings beacon. With neither extra, the web page from resources opens.
        assertEquals(DefaultHomeAppSolicitationActivity.class.getName(),
                tap("default_solicitation", null).getComponent().getClassName());
        assertTrue(Beacons.await("/bir/gcm/setting", 5000));
        assertEquals(ChangeDefaultHomeAppActivity.class.getName(),
                tap("change_default", null).getComponent().getClassName());
        assertEquals(app.getString(R.string.notification_web_navi), tap(null, null).getDataString());
    }

    @Test
    public void themeLinkOpensTheStoreOnThatThemeAndOtherLinksOpenAsUrls() throws Exception {
        // A URL whose last segment is a number, such as 123, is read as a theme id and passed to
        // ThemeActivity as a string, and a beacon follows. A non-numeric last segment falls
        // through to a plain URL view.
        Intent theme = tap("http://launcher.example/123", null);
        assertEquals(ThemeActivity.class.getName(), theme.getComponent().getClassName());
        assertEquals("123", theme.getStringExtra("privinex_homee_theme_id"));
        assertTrue(Beacons.await("/bir/gcm/theme_run", 5000));

        // Not a theme number: opened as a URL like any other.
        assertEquals("http://launcher.example/new", tap("http://launcher.example/new", null).getDataString());
    }

    @Test
    public void marketOpensThePackagesStorePageOrTheDefaultPageWithoutOne() {
        // The market keyword builds a store link for the pkg extra with the notification referrer.
        // Without a package, it falls back to the same page as a tap with no extras.
        assertEquals("market://details?id=com.example.app&referrer=homee_notification",
                tap("market", "com.example.app").getDataString());
        assertEquals(app.getString(R.string.notification_web_navi), tap("market", null).getDataString());
    }
}
