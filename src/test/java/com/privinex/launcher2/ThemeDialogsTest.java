/*
 * Tests the periodic theme dialog and the theme pick dialog. Each test builds a dialog activity
 * from an intent, runs its lifecycle with Robolectric and checks its views, the beacons it
 * reports, any notification it posts, the activity it starts, and whether it finishes. The
 * dialog's work on other threads is awaited through ThemeTestPackages.waitFor and Beacons.await.
 */
package com.privinex.launcher2;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privinex.stub.Beacons;
import com.privinex.stub.LauncherServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The periodic theme dialog and the theme pick dialog. */
@RunWith(RobolectricTestRunner.class)
public class ThemeDialogsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The stub server is started before each test, because the dialog's images and beacons
        // depend on it.
        LauncherServer.start();
    }

    /**
     * Builds the full set of extras the dialog reads. The second test removes the ok URL from this
     * set to force the dialog's error path.
     */
    private static Intent periodic() {
        return new Intent(RuntimeEnvironment.getApplication(), PeriodicThemeDialogActivity.class)
                .putExtra("periodic_dialog_title", "New themes")
                .putExtra("periodic_dialog_messgae", "Spring themes are out.")
                .putExtra("periodic_dialog_ok_button_text", "See")
                .putExtra("periodic_dialog_close_button_text", "Close")
                .putExtra("periodic_dialog_later_button_text", "Later")
                .putExtra("periodic_dialog_ok_button_url", "isMarket:com.privinex.theme.vivid");
    }

    @Test
    public void periodicDialogShowsTheServersImagesAndItsLaterButtonPostsANotification() throws Exception {
        PeriodicThemeDialogActivity dialog = Robolectric.buildActivity(PeriodicThemeDialogActivity.class, periodic())
                .setup().get();
        // The layout becomes visible only after the dialog's background work finishes; waitFor
        // keeps draining the main looper for up to 10 s until it does.
        ThemeTestPackages.waitFor(() ->
                dialog.findViewById(R.id.periodic_dialog_layout).getVisibility() == View.VISIBLE);

        assertEquals("Spring themes are out.", ((TextView) dialog.findViewById(R.id.messageView)).getText().toString());
        assertNotNull(((ImageView) dialog.findViewById(R.id.imageView1)).getBackground());
        // Waits up to 5000 ms for the show beacon to arrive.
        assertTrue(Beacons.await("homee_periodicdialog_show", 5000));

        dialog.findViewById(R.id.later_button).performClick();
        assertTrue(Beacons.await("homee_periodicdialog_later", 5000));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification must exist after the Later click.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void periodicDialogWithoutItsTextsReportsTheErrorAndCloses() throws Exception {
        Intent intent = periodic();
        // With one required extra missing, the dialog finishes during setup instead of showing its
        // layout.
        intent.removeExtra("periodic_dialog_ok_button_url");
        PeriodicThemeDialogActivity dialog = Robolectric.buildActivity(PeriodicThemeDialogActivity.class, intent)
                .setup().get();

        assertTrue(dialog.isFinishing());
        assertTrue(Beacons.await("/periodic_dialog/error/getStringData/", 5000));
    }

    @Test
    public void pickingAThemeOpensItsStorePage() {
        SelectThemeActivity select = Robolectric.buildActivity(SelectThemeActivity.class).setup().get();
        select.findViewById(R.id.select_theme_1).performClick();

        // The store link is built from the theme's package name, taken from resources, with the
        // tutorial referrer.
        assertEquals("market://details?id=" + app.getString(R.string.package_name_theme_hills) + "&referrer=homee_tutorial",
                shadowOf(app).getNextStartedActivity().getDataString());
        assertTrue(select.isFinishing());
    }
}
