/*
 * Checks the partner-launcher promotion dialog against the stub LauncherServer. The theme package
 * stored in the preferences selects what the homepack lookup answers; the dialog's left icon shows
 * which answer arrived, and that answer decides where the positive button leads. A third test
 * covers the static timing helpers that decide whether the dialog is due.
 */
package com.privinex.launcher2.buzz;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import com.privinex.launcher2.LauncherPreferences;
import com.privinex.launcher2.R;
import com.privinex.launcher2.ThemeStoreWebActivity;
import com.privinex.launcher2.Utilities;
import com.privinex.launcher2.auxiliary.HelperApps;
import com.privinex.stub.LauncherServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The partner-launcher promotion: its homepack lookup decides the positive button. */
@RunWith(RobolectricTestRunner.class)
public class ToBuzzDialogTest extends HelperApps {

    @Before
    public void startServer() throws Exception {
        // Started before each test so the dialog's lookup has a server to answer it.
        LauncherServer.start();
    }

    /** Shows the dialog for the theme and waits until the lookup has set the icons. */
    private ToBuzzDialog showFor(String theme) throws InterruptedException {
        LauncherPreferences.setThemePackageName(app, theme);
        ToBuzzDialog dialog = Robolectric.buildActivity(ToBuzzDialog.class).setup().get();
        ImageView left = (ImageView) dialog.findViewById(R.id.icon_left);
        // Polls at most 250 times with 20 ms sleeps, about 5 seconds, idling the main looper each
        // round so results posted back from the lookup are applied; it stops as soon as the left
        // icon has a drawable.
        for (int i = 0; i < 250 && left.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return dialog;
    }

    @Test
    public void themeWithAHomepackOffersItInTheStoreWhenThePartnerIsMissing() throws Exception {
        ToBuzzDialog dialog = showFor("com.privinex.theme.night");
        // The homepack icon shows that the lookup found a homepack for this theme.
        assertEquals(R.drawable.to_buzz_icon_left_homepack, shadowOf(((ImageView) dialog.findViewById(R.id.icon_left)).getDrawable()).getCreatedFromResId());
        dialog.findViewById(R.id.positive_button).performClick();
        Uri store = HelperApps.lastStarted().getData();
        assertEquals("com.buzzpia.aqua.launcher.buzzhome", store.getQueryParameter("id"));
        // The store URI names the partner package in its id parameter and carries the referrer as
        // a separate query parameter.
        assertEquals("utm_source=homee&utm_medium=app&utm_content=homepack_20480", store.getQueryParameter("referrer"));
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void themeWithoutAHomepackKeepsTheWebPage() throws Exception {
        ToBuzzDialog dialog = showFor("com.privinex.theme.plain");
        // Without a homepack the default left icon stays, and the button opens the in-app theme
        // store page instead of the store.
        assertEquals(R.drawable.to_buzz_icon_left, shadowOf(((ImageView) dialog.findViewById(R.id.icon_left)).getDrawable()).getCreatedFromResId());
        dialog.findViewById(R.id.positive_button).performClick();
        Intent web = HelperApps.lastStarted();
        assertEquals(ThemeStoreWebActivity.class.getName(), web.getComponent().getClassName());
    }

    @Test
    public void showsOnlyFromItsStoredTiming() {
        assertTrue(ToBuzzDialog.isNextTimingUnset());
        // First creation is set 3 × 1440 = 4320 minutes back, i.e. three days; a timing of 4 is
        // then not reached yet and a timing of 3 is.
        LauncherPreferences.setFirstCreateTime(app, Utilities.currentMinutes() - 3 * 1440);
        ToBuzzDialog.setNextTiming(4);
        assertFalse(ToBuzzDialog.isNextTimingUnset());
        assertFalse(ToBuzzDialog.isTimeToShow());
        ToBuzzDialog.setNextTiming(3);
        assertTrue(ToBuzzDialog.isTimeToShow());
    }
}
