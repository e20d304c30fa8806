package com.privinex.launcher2;

import android.app.Application;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** NotificationReceiver routes a notification tap (or a push message) by its extras. */
@RunWith(RobolectricTestRunner.class)
public class NotificationReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        LauncherServer.start();
        shadowOf(app).clearNextStartedActivities();
    }

    /** Taps a notification with these extras (null leaves one out) and returns what it opened. */
    private Intent tap(String url, String pkg) {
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
    public void pushMessageFromTheRegisteredClientIsRouted() {
        GCMRegistrar.checkManifest(app);
        GCMRegistrar.register(app, app.getString(R.string.gcm_sender_id));
        assertTrue(GCMRegistrar.getRegistrationId(app).length() > 0);

        Bundle message = new Bundle();
        message.putString("homee_notification_url", "change_default");
        assertTrue(GCMDelivery.deliver(app, message));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ChangeDefaultHomeAppActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void keywordsOpenTheirScreens() throws Exception {
        assertEquals(DefaultHomeAppSolicitationActivity.class.getName(),
                tap("default_solicitation", null).getComponent().getClassName());
        assertTrue(Beacons.await("/bir/gcm/setting", 5000));
        assertEquals(app.getString(R.string.notification_web_navi), tap(null, null).getDataString());
    }

    @Test
    public void themeLinkOpensTheStoreOnThatThemeAndOtherLinksOpenAsUrls() throws Exception {
        Intent theme = tap("http://launcher.example/123", null);
        assertEquals(ThemeActivity.class.getName(), theme.getComponent().getClassName());
        assertEquals("123", theme.getStringExtra("privinex_homee_theme_id"));
        assertTrue(Beacons.await("/bir/gcm/theme_run", 5000));

        // Not a theme number: opened as a URL like any other.
        assertEquals("http://launcher.example/new", tap("http://launcher.example/new", null).getDataString());
    }

    @Test
    public void marketOpensThePackagesStorePageOrTheDefaultPageWithoutOne() {
        assertEquals("market://details?id=com.example.app&referrer=homee_notification",
                tap("market", "com.example.app").getDataString());
        assertEquals(app.getString(R.string.notification_web_navi), tap("market", null).getDataString());
    }
}
