/*
 * Checks the partner apps' step icons with the app absent and then installed. Each test builds the
 * step activity and reads the last recorded start to see whether it opened the app, a browser
 * fallback, a suggestion dialog or a generic dialog activity carrying an id.
 */
package com.privinex.launcher2.auxiliary;

import android.content.Intent;

import com.privinex.launcher2.DialogActivity;
import com.privinex.launcher2.R;
import com.privinex.launcher2.dialog.YTopSuggestDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The partner apps' step icons: the app when it is there, otherwise each icon's fallback. */
@RunWith(RobolectricTestRunner.class)
public class StepIconsTest extends HelperApps {

    @Test
    public void fortuneIconOpensTheAppOrElseItsPageInTheBrowser() {
        // No partner app is installed yet, so the step falls back to the browser picker with the
        // fortune page in EXTRA_URL.
        StepYFortuneActivity step = Robolectric.buildActivity(StepYFortuneActivity.class).setup().get();
        assertTrue(step.isFinishing());
        Intent fallback = HelperApps.lastStarted();
        assertEquals(BrowserSelectActivity.class.getName(), fallback.getComponent().getClassName());
        assertEquals("http://fortune.yahoo.co.jp/", fallback.getStringExtra("EXTRA_URL"));

        // The package name comes from a string resource; installing it switches the same step to
        // launching that package.
        String pkg = app.getString(R.string.auxiliary_install_url_step_yfortune);
        HelperApps.install(pkg, pkg + ".Main", "Fortune");
        Robolectric.buildActivity(StepYFortuneActivity.class).setup();
        assertEquals(pkg, HelperApps.lastStarted().getComponent().getPackageName());
    }

    @Test
    public void portalIconSuggestsThePortalAppWhenMissing() {
        assertTrue(Robolectric.buildActivity(StepYTopActivity.class).setup().get().isFinishing());
        assertEquals(YTopSuggestDialog.class.getName(), HelperApps.lastStarted().getComponent().getClassName());
    }

    @Test
    public void missingPartnerAppsShowTheirNoSuchAppDialog() {
        Robolectric.buildActivity(StepKeyPaletActivity.class).setup();
        Intent dialog = HelperApps.lastStarted();
        assertEquals(DialogActivity.class.getName(), dialog.getComponent().getClassName());
        // The dialog id travels as an int extra; StepKeyPalet sends 34 when started without one.
        assertEquals(34, dialog.getIntExtra("privinex_homee_dialog_activity_id", 0));

        // When the caller already supplies an id, 35 here, StepChatee passes that same id on.
        Intent forwarded = new Intent(app, StepChateeActivity.class).putExtra("privinex_homee_dialog_activity_id", 35);
        Robolectric.buildActivity(StepChateeActivity.class, forwarded).setup();
        assertEquals(35, HelperApps.lastStarted().getIntExtra("privinex_homee_dialog_activity_id", 0));
    }
}
