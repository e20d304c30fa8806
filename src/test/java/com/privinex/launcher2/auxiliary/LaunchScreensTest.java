/*
 * Starts each trampoline activity that stands behind a home-screen icon and checks which intent it
 * passes on. Preferences and fake installs set up each case first; the activity is built, and
 * HelperApps.lastStarted, which drains the recorded starts, yields the intent it launched. Because
 * the class extends HelperApps, each test begins with no recorded starts and no running launcher.
 * Several tests also assert that the trampoline finished itself after handing off.
 */
package com.privinex.launcher2.auxiliary;

import android.app.AlertDialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;

import com.privinex.launcher2.LauncherPreferences;
import com.privinex.launcher2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The icons' trampolines: mail, browser, camera, custom icons, system settings, icon maker. */
@RunWith(RobolectricTestRunner.class)
public class LaunchScreensTest extends HelperApps {

    @Test
    public void mailIconOpensTheChosenMailerOrOffersTheInstalledOnes() {
        // With a mailer saved in the preferences, the screen launches that package directly and
        // finishes.
        HelperApps.install("com.example.mail", "com.example.mail.Inbox", "Mail");
        LauncherPreferences.setCustomMailerIconApp(app, "com.example.mail");
        AuxiliaryActivity chosen = Robolectric.buildActivity(AuxiliaryActivity.class).setup().get();
        assertTrue(chosen.isFinishing());
        assertEquals("com.example.mail", HelperApps.lastStarted().getComponent().getPackageName());

        // Storing the noset string clears the choice, so the next start must offer a list instead;
        // the second mailer is installed under the class name from the gmail_class_name resource.
        LauncherPreferences.setCustomMailerIconApp(app, app.getString(R.string.noset));
        HelperApps.install("com.google.android.gm", app.getString(R.string.gmail_class_name), "Gmail");
        Robolectric.buildActivity(AuxiliaryActivity.class).setup().get();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = (ListView) chooser.findViewById(R.id.lst_aux_dialog);
        // The chooser list must hold exactly one entry, and tapping row 0 launches the class named
        // by that resource.
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        assertEquals(app.getString(R.string.gmail_class_name), HelperApps.lastStarted().getComponent().getClassName());
    }

    @Test
    public void browserIconOpensTheChosenBrowserAtTheCallersPage() {
        LauncherPreferences.setBrowserIconApp(app, "com.example.browser", "com.example.browser.Main");
        // EXTRA_URL carries the page, and the chosen browser must receive it as the started
        // intent's data.
        Intent intent = new Intent(app, BrowserSelectActivity.class).putExtra("EXTRA_URL", "http://weather.example/");
        assertTrue(Robolectric.buildActivity(BrowserSelectActivity.class, intent).setup().get().isFinishing());
        Intent started = HelperApps.lastStarted();
        assertEquals("com.example.browser.Main", started.getComponent().getClassName());
        assertEquals("http://weather.example/", started.getDataString());
    }

    @Test
    public void cameraIconOpensTheCamera() {
        assertTrue(Robolectric.buildActivity(CameraSelectActivity.class).setup().get().isFinishing());
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, HelperApps.lastStarted().getAction());
    }

    @Test
    public void customIconOpensTheAppItsPackageNames() {
        // The package name arrives in an extra whose key is a string resource;
        // com.android.settings leads to the general Settings action.
        Intent intent = new Intent(app, StepCustomIconsActivity.class).putExtra(
                app.getString(R.string.extra_key_step_repick_activity_package_name), "com.android.settings");
        Robolectric.buildActivity(StepCustomIconsActivity.class, intent).setup();
        assertEquals(Settings.ACTION_SETTINGS, HelperApps.lastStarted().getAction());
    }

    @Test
    public void systemSettingRowsOpenSettingsAndTheAppList() {
        SystemSettingActivity screen = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        screen.findViewById(R.id.system_setting_item).performClick();
        // The two rows start the general settings and the manage-all-applications screen;
        // lastStarted drains between clicks, so each check sees only its own row's start.
        assertEquals("android.settings.SETTINGS", HelperApps.lastStarted().getAction());
        screen.findViewById(R.id.app_setting_item).performClick();
        assertEquals("android.settings.MANAGE_ALL_APPLICATIONS_SETTINGS", HelperApps.lastStarted().getAction());
    }

    @Test
    public void iconMakerMissingShowsItsPromoWhoseButtonOpensTheStoreForTheEntry() {
        // With checkActivities on, Robolectric throws ActivityNotFoundException for starts that no
        // activity resolves, so the icon maker cannot be reached and the promo stays on screen; it
        // is switched off again so the store intent the button sends is recorded.
        shadowOf(app).checkActivities(true);
        Intent intent = new Intent(app, StepIcoronActivity.class).putExtra("privinex_homee_dummy_icoron_from_root", 1);
        StepIcoronActivity promo = Robolectric.buildActivity(StepIcoronActivity.class, intent).setup().get();
        shadowOf(app).checkActivities(false);
        View yes = promo.findViewById(R.id.yes_btn);
        assertNotNull(yes);
        yes.performClick();
        // The store link is expected with the suffix _setting appended for this entry point.
        assertEquals(app.getString(R.string.icoron_market_link) + "_setting", HelperApps.lastStarted().getDataString());
        assertTrue(promo.isFinishing());
    }
}
