/*
 * Robolectric tests for the settings menu. Before each test a launcher is set up as home, and
 * open() finds the settings shortcut on the default desktop page, clicks it, and builds
 * SettingActivity from the intent that click starts. Tests then click rows and check the intent
 * each started, the flags kept in LauncherPreferences, the mailed device report, and the feature
 * banner fetched from a local stub server. One test destroys the launcher first to see how the
 * menu behaves without it.
 */
package com.privinex.launcher2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.privinex.stub.Banner;
import com.privinex.stub.Beacons;
import com.privinex.stub.LauncherServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private Application app;
    /**
     * Destroyed after each test. A test sets it to null once it has torn the launcher down itself,
     * and open() then starts the menu directly.
     */
    private ActivityController<Launcher> launcher;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // screenCount is static, so it is set from the stored preference before the launcher is
        // built.
        Launcher.screenCount = LauncherPreferences.getDesktopScreenCount(app);
        launcher = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();
        // Starts made while the launcher came up are cleared so open() sees only what its clicks
        // start.
        shadowOf(app).clearNextStartedActivities();
    }

    @After
    public void tearDown() {
        if (launcher != null) {
            launcher.destroy();
        }
    }

    /** Opens the menu from its shortcut on the page the desktop opens on, or directly without a launcher. */
    private SettingActivity open() {
        Intent intent = new Intent(app, SettingActivity.class);
        if (launcher != null) {
            // Reaches the opening page through the static Launcher.instance and defaultScreen.
            // Children are clicked in turn until one starts SettingActivity; other started
            // activities are discarded, and no child after the match is clicked.
            ViewGroup page = ((CellLayout) Launcher.instance.getWorkspace().getChildAt(Launcher.defaultScreen)).getShortcutsAndWidgets();
            intent = null;
            for (int i = 0; i < page.getChildCount() && intent == null; i++) {
                page.getChildAt(i).performClick();
                intent = shadowOf(app).getNextStartedActivity();
                if (intent != null && !SettingActivity.class.getName().equals(target(intent))) {
                    intent = null;
                }
            }
            assertNotNull("the desktop has the settings shortcut", intent);
        }
        // With no launcher, the explicit intent built above is used as it is.
        return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }

    private Intent tap(Activity activity, int id) {
        // Returns the next started activity, or null when the click started none.
        activity.findViewById(id).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    private static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void eachRowOpensItsScreen() {
        SettingActivity a = open();
        // The guide row also saves the guide-clicked flag.
        assertEquals(GuidePagerActivity.class.getName(), target(tap(a, R.id.setting_guide_layout)));
        assertTrue(LauncherPreferences.isGuideClicked(app));
        assertEquals(HomeeSettingActivity.class.getName(), target(tap(a, R.id.setting_theme_setting_layout)));
        assertEquals(com.privinex.launcher2.auxiliary.AppLockSettingActivity.class.getName(),
                target(tap(a, R.id.setting_app_lock_layout)));
        assertEquals(com.privinex.launcher2.lockscreen.LockSettingActivity.class.getName(),
                target(tap(a, R.id.setting_loksc_layout)));
        assertEquals(com.privinex.launcher2.auxiliary.SystemSettingActivity.class.getName(),
                target(tap(a, R.id.setting_sys_layout)));

        Intent font = tap(a, R.id.setting_font_layout);
        assertEquals(ThemeStoreWebActivity.class.getName(), target(font));
        assertEquals(app.getString(R.string.homee_theme_web_font), font.getStringExtra("privinex_homee_theme_web_url"));

        // The icon-launch row opens DialogActivity with id 7, and the icoron row passes a
        // from-root extra of 1.
        Intent iconLaunch = tap(a, R.id.setting_pda_family_setting_layout);
        assertEquals(DialogActivity.class.getName(), target(iconLaunch));
        assertEquals(7, iconLaunch.getIntExtra("privinex_homee_dialog_activity_id", 0));

        Intent icoron = tap(a, R.id.setting_pda_icoron_step_layout);
        assertEquals(com.privinex.launcher2.auxiliary.StepIcoronActivity.class.getName(), target(icoron));
        assertEquals(1, icoron.getIntExtra("privinex_homee_dummy_icoron_from_root", 0));

        // the theme store row also clears the "new" label for good
        assertFalse(LauncherPreferences.isThemeClicked(app));
        // The clicked flag is false before this tap and true after it, and the row's new label is
        // hidden.
        Intent store = tap(a, R.id.setting_theme_icon_layout);
        assertEquals(ThemeActivity.class.getName(), target(store));
        assertEquals("SettingActivity", store.getStringExtra("privinex_homee_theme_activity_from"));
        assertTrue(LauncherPreferences.isThemeClicked(app));
        assertEquals(View.GONE, a.findViewById(R.id.setting_theme_icon_new_label).getVisibility());

        // Promotion slot 0 opens a store page with the settings referrer, and slot 3 opens a fixed
        // recommendations page.
        Intent promo = tap(a, R.id.new_theme_layout0);
        assertTrue(promo.getDataString(), promo.getDataString().startsWith("market://details?id="));
        assertTrue(promo.getDataString().endsWith("&referrer=homee_setting"));
        assertEquals(Uri.parse("http://apps.example/reco_applist.php?device=android&service=launcher"),
                tap(a, R.id.new_theme_layout3).getData());

        // the shortcut row closes the menu over the desktop
        Intent shortcut = tap(a, R.id.setting_make_shortcut_layout);
        // The intent carries a flag marking it as started from the settings menu.
        assertEquals(com.privinex.launcher2.auxiliary.CreateShortcutActivity.class.getName(), target(shortcut));
        assertTrue(shortcut.getBooleanExtra("privinex_is_from_settingactivity", false));
        assertTrue(a.isFinishing());
    }

    @Test
    public void withoutTheLauncherTheHomeSettingsRowDoesNothing() {
        // The launcher is destroyed and the field nulled so tearDown skips it and open() builds
        // the menu directly. The home settings row then starts nothing, and the banner title stays
        // invisible.
        launcher.destroy();
        launcher = null;
        SettingActivity a = open();
        a.findViewById(R.id.setting_theme_setting_layout).performClick();
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.setting_banner_title_text_view).getVisibility());
    }

    @Test
    public void reportMailCarriesTheDeviceReport() throws Exception {
        // The screen count of 7 stored before opening should appear in the report file.
        LauncherPreferences.setDesktopScreenCount(app, 7);
        SettingActivity a = open();
        Intent mail = tap(a, R.id.setting_report_layout);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(app.getString(R.string.homee_report_mail_address), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The subject and the report take the device id from the same helper, so both are checked
        // against it.
        String id = new com.b.a.identity.DeviceUuid(app).getDeviceId();
        assertEquals(app.getString(R.string.homee_report_mail_subject, id), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        Uri file = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        // The attachment's URI path is read as a UTF-8 file. Each report line starts with a bullet
        // and a label:value pair, for example the screen-count line ending in 7.
        String report = new String(Files.readAllBytes(new File(file.getPath()).toPath()), StandardCharsets.UTF_8);
        assertTrue(report, report.contains("・" + app.getString(R.string.label_inquiry_id) + ":" + id));
        assertTrue(report, report.contains("・ホーム枚数:7"));
        assertTrue(report, report.contains("・LiteSlider:OFF"));
        // with the file attached, the text is a summary
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith(
                "・" + app.getString(R.string.homee_report_device_model_name) + ":" + android.os.Build.MODEL + "\n"));
    }

    @Test
    public void bannerIsFetchedShownAndOpensItsTarget() throws Exception {
        LauncherServer.start();
        // The stub server offers status 1, type 1 for a package. The banner is fetched off the
        // main thread, so the test polls until it becomes visible. Showing and tapping each send a
        // beacon.
        Banner.setOffer("1", "discount", 1, "com.privinex.picfi", "http://localhost:18089/banner/page/discount");
        LauncherPreferences.setThemeNeedsBadge(app, true);
        SettingActivity a = open();
        View banner = a.findViewById(R.id.setting_banner_image_view);
        ThemeTestPackages.waitFor(() -> banner.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(Beacons.await("homee_setting_banner_show", 5000));

        shadowOf(app).clearNextStartedActivities();
        banner.performClick();
        // A type 1 offer opens its package's store page with a banner referrer.
        assertEquals(Uri.parse("market://details?id=com.privinex.picfi&referrer=homeee_banner_setting"),
                shadowOf(app).getNextStartedActivity().getData());
        assertTrue(Beacons.await("homee_setting_banner_tap", 5000));
    }

    @Test
    public void bannerRules() throws Exception {
        LauncherServer.start();
        SettingActivity a = open();
        View banner = a.findViewById(R.id.setting_banner_image_view);
        String url = app.getString(R.string.homee_setting_banner_offer_url);

        // a status other than 1 shows nothing
        Banner.setOffer("0", "newtheme", 2, "", "http://localhost:18089/banner/page/newtheme");
        // loadFeatureBanner is called directly with the offer URL from resources. The looper is
        // idled so the result is applied to the banner before the check.
        SettingActivity.loadFeatureBanner(a, url);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, banner.getVisibility());

        // any type but 1 opens the offer's page
        Banner.setOffer("1", "newtheme", 2, "", "http://localhost:18089/banner/page/newtheme");
        // Status 1 with type 2 shows the banner, and a click opens the offer's page with
        // ACTION_VIEW.
        SettingActivity.loadFeatureBanner(a, url);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        shadowOf(app).clearNextStartedActivities();
        banner.performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(Uri.parse("http://localhost:18089/banner/page/newtheme"), page.getData());
    }
}
