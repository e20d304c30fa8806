/*
 * Robolectric tests for the install referrer flow, the settings badge receiver and the seasonal
 * shortcut service. A local stub server records beacon paths so a test can wait for the request a
 * service sends. The referrer broadcast only hands its value to ReferrerService, which the test
 * then builds and starts itself to send the beacon.
 */
package com.privinex.launcher2;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.privinex.stub.Beacons;
import com.privinex.stub.LauncherServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The install referrer beacon, the settings badge and the seasonal shortcut's expiry. */
@RunWith(RobolectricTestRunner.class)
public class ReferrerReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        LauncherServer.start();
    }

    /**
     * Service intents of other types are consumed and skipped, and the test fails if none matches.
     */
    private Intent nextStartedService(Class<?> type) {
        Intent next;
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            if (type.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        throw new AssertionError("not started: " + type.getSimpleName());
    }

    @Test
    public void installReferrerIsSentAsABeacon() throws Exception {
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .setPackage(app.getPackageName()).putExtra("referrer", "utm_source=test"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = nextStartedService(ReferrerService.class);
        assertEquals("utm_source=test", start.getStringExtra("privinex_homee_intent_referrer"));

        Robolectric.buildService(ReferrerService.class, start).create().startCommand(0, 1);
        assertTrue(Beacons.await("/homee/referrer/utm_source=test/RV=1/", 5000));
    }

    @Test
    public void emptyReferrerIsSentAsMaybePlayStore() throws Exception {
        // An empty referrer is reported under a fixed label whose space appears as %20 in the
        // beacon path.
        Intent start = new Intent(app, ReferrerService.class).putExtra("privinex_homee_intent_referrer", "");
        Robolectric.buildService(ReferrerService.class, start).create().startCommand(0, 1);
        assertTrue(Beacons.await("/homee/referrer/Maybe%20PlayStore/RV=1/", 5000));
    }

    @Test
    public void settingBadgeBroadcastShowsTheNewLabelAgain() {
        // The clicked flag is set first, so the assert shows that the badge broadcast cleared it.
        LauncherPreferences.setThemeClicked(app, true);
        app.sendBroadcast(new Intent(app, SettingBadgeReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(LauncherPreferences.isThemeClicked(app));
    }

    @Test
    public void winterShortcutPastItsExpiryStopsWithoutAddingTheShortcut() {
        // The service is expected to stop itself without sending the winter or install-shortcut
        // broadcasts and without marking the winter shortcut as processed.
        ServiceController<SpecialShortcutService> service =
                Robolectric.buildService(SpecialShortcutService.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertTrue(shadowOf(app).getBroadcastIntents().stream().noneMatch(i ->
                "com.privinex.launcher2.SPECIAL_SHORTCUT_WINTER".equals(i.getAction())
                || "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())));
        assertFalse(SpecialShortcutService.isProcessed(app, "com.privinex.launcher2.SPECIAL_SHORTCUT_WINTER"));
    }
}
