/*
 * Shows ChangeThemeCompleteDialogFragment on a plain Activity and waits for its list to load on
 * AsyncTask's serial executor. It then checks which of the dialog's two buttons the current
 * Build.MODEL makes visible, and which store link each opens through HelperApps. setUp starts
 * LauncherServer and clears HelperApps' record before each test, so lastStarted sees only this
 * test's start.
 */
package com.privinex.launcher2.matching_keyboard;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;

import com.privinex.launcher2.R;
import com.privinex.launcher2.auxiliary.HelperApps;
import com.privinex.stub.LauncherServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** After a theme change: the match-theme list offers the theme for this device's model. */
@RunWith(RobolectricTestRunner.class)
public class ChangeThemeCompleteDialogFragmentTest {

    private Activity host;

    @Before
    public void setUp() throws Exception {
        LauncherServer.start();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        HelperApps.drain();
    }

    private Dialog showAndLoad() throws InterruptedException {
        new ChangeThemeCompleteDialogFragment().show(host.getFragmentManager(), "change_theme_complete");
        // Idling first lets the dialog show and its loader be queued before the marker task is.
        ShadowLooper.idleMainLooper();
        // The list loader runs on the serial executor: a task queued after it runs once it is done.
        CountDownLatch loaded = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(loaded::countDown);
        loaded.await(10, TimeUnit.SECONDS);
        // A final idle delivers the loader's result on the main thread, so the buttons are set
        // before the dialog is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void matchingModelGetsItsThemeFromItsStorePage() throws Exception {
        // ShadowBuild changes Build.MODEL for this test only; Robolectric resets it after each
        // test.
        ShadowBuild.setModel("Nexus 5");
        Dialog dialog = showAndLoad();
        View getTheme = dialog.findViewById(R.style.change_theme_complete_get_theme);
        assertEquals(View.VISIBLE, getTheme.getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.style.change_theme_complete_get_mon).getVisibility());
        getTheme.performClick();
        // The theme's store link gets a referrer naming this dialog, and the click also dismisses
        // the dialog.
        assertEquals("https://play.google.com/store/apps/details?id=com.privinex.matchingkey.theme.nexus"
                + "&referrer=homee_after_dialog", HelperApps.lastStarted().getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void otherModelsKeepTheKeyboardAppButton() throws Exception {
        // A model absent from the list hides the theme button, leaving the keyboard app button,
        // whose link takes the same referrer.
        ShadowBuild.setModel("Unlisted 1");
        Dialog dialog = showAndLoad();
        assertEquals(View.GONE, dialog.findViewById(R.style.change_theme_complete_get_theme).getVisibility());
        dialog.findViewById(R.style.change_theme_complete_get_mon).performClick();
        assertEquals(host.getString(R.string.url_product_mon_app) + "&referrer=homee_after_dialog",
                HelperApps.lastStarted().getDataString());
    }
}
