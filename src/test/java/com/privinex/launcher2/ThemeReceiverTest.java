/*
 * Tests the two broadcast receivers of the theme feature by sending each an explicit intent and
 * draining the main looper. A theme broadcast saves the theme package and its text colour, kills
 * the process and restarts Launcher. When a Launcher is running, the broadcast first closes its
 * panel and applies the theme one second later. The badge broadcast sets the badge flag and shows
 * the tab label only once a Launcher has been built.
 */
package com.privinex.launcher2;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.View;

import com.privinex.stub.LauncherServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The broadcasts of the theme part: a theme package setting its theme, the store tab badge. */
@RunWith(RobolectricTestRunner.class)
public class ThemeReceiverTest {

    /**
     * Fallback passed to getThemePackageName; reading it back means that no theme has been saved.
     */
    private static final String DEFAULT = "CF.Launcher.Default theme";

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        LauncherServer.start();
        // Clears the static launcher reference left by an earlier test, so each test starts with
        // no running Launcher.
        Launcher.instance = null;
        // The red theme package carries a single resource, a text colour, which the first test
        // reads back from the preferences.
        ThemeTestPackages.install(app, "com.example.theme.red", "Red", 1000L,
                "integer/config_textColor", 0xffaa0000);
    }

    private void sendTheme() {
        app.sendBroadcast(new Intent().setComponent(new ComponentName(app, ThemeReceiver.class))
                .putExtra("privinex_homee_set_theme_pkg_name", "com.example.theme.red"));
    }

    @Test
    public void themePackageSetsItsThemeAndTheLauncherRestarts() {
        sendTheme();
        // idle runs only tasks that are due now; anything delayed is not run here.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("com.example.theme.red", LauncherPreferences.getThemePackageName(app, DEFAULT));
        assertEquals(0xffaa0000, LauncherPreferences.getTextColor(app));
        // Applying the theme kills this process and starts Launcher again.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals(Launcher.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withTheLauncherRunningThePanelClosesFirstAndTheThemeFollowsASecondLater() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        assertTrue(launcher.isPanelOpen());

        sendTheme();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(launcher.isPanelOpen());
        // Right after the broadcast the panel is closed, but the saved theme is still the
        // fallback.
        assertEquals(DEFAULT, LauncherPreferences.getThemePackageName(app, DEFAULT));

        // Advancing the looper clock by one second runs the delayed step that saves the red theme.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("com.example.theme.red", LauncherPreferences.getThemePackageName(app, DEFAULT));
    }

    @Test
    public void badgeShowsOnTheThemeTabOnlyWhileTheLauncherRuns() {
        app.sendBroadcast(new Intent().setComponent(new ComponentName(app, BadgeReceiver.class)));
        shadowOf(Looper.getMainLooper()).idle();
        // With no Launcher built yet, the badge broadcast leaves the flag unset.
        assertFalse(LauncherPreferences.isThemeNeedsBadge(app));

        Robolectric.buildActivity(Launcher.class).setup();
        app.sendBroadcast(new Intent().setComponent(new ComponentName(app, BadgeReceiver.class)));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(LauncherPreferences.isThemeNeedsBadge(app));
        // The label is read through a static getter, so it refers to the Launcher built just
        // above.
        assertEquals(View.VISIBLE, AppsCustomizeTabHost.getNewLabel().getVisibility());
    }
}
