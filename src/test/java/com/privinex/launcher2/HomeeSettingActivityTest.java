/*
 * Exercises the home settings screen end to end. Each test starts the launcher, opens the general
 * settings menu, taps its row to capture the intent for the home settings, and builds that
 * activity from the intent. The dialog helpers tap a row, take the latest alert dialog, pick a
 * list index and press OK, idling the main looper so the click handlers run. The tests check that
 * each choice reaches LauncherPreferences and the launcher's static fields, how desktop rows move
 * when the page count changes, and which activities, services and broadcasts follow. Static
 * launcher fields are reset before each test, and the launcher is destroyed after it.
 */
package com.privinex.launcher2;

import static com.privinex.launcher2.auxiliary.HelperApps.install;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.privinex.dieyobbo.ClingOverlayActivity;
import com.privinex.dieyobbo.OverLayViewService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class HomeeSettingActivityTest {

    private Application app;
    /**
     * Built lazily by openController and reused when a test opens the settings more than once;
     * tearDown destroys it.
     */
    private ActivityController<Launcher> launcher;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Static fields outlive a single test in the same JVM, so screenCount is reloaded from the
        // stored preference and the restart flag and chosen count are reset.
        Launcher.screenCount = LauncherPreferences.getDesktopScreenCount(app);
        Launcher.restarted = false;
        HomeeSettingActivity.mChosenScreenCount = 2;
        // Forgets kills recorded by earlier tests, so wasKilled reflects only this test.
        ShadowProcess.clearKilledProcesses();
    }

    @After
    public void tearDown() {
        if (launcher != null) {
            launcher.destroy();
        }
    }

    private void startLauncher() {
        // A MAIN intent with the HOME category starts it as the home screen; the assertions later
        // reach it through Launcher.instance.
        launcher = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();
    }

    /** Opens the home settings from the settings menu's row, as a user does. */
    private HomeeSettingActivity open() {
        return openController().get();
    }

    private ActivityController<HomeeSettingActivity> openController() {
        // The launcher comes first because the tests read its model and workspace after a setting
        // changes.
        if (launcher == null) {
            startLauncher();
        }
        SettingActivity menu = Robolectric.buildActivity(SettingActivity.class,
                new Intent(app, SettingActivity.class)).setup().get();
        menu.findViewById(R.id.setting_theme_setting_layout).performClick();
        // The click only records the start intent in the shadow. It is taken, and the queue is
        // cleared, so later getNextStartedActivity calls see only what the settings screen starts.
        Intent intent = shadowOf(app).getNextStartedActivity();
        shadowOf(app).clearNextStartedActivities();
        // Built from the captured intent, so any extras the menu adds reach the screen.
        return Robolectric.buildActivity(HomeeSettingActivity.class, intent).setup();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog tapAndGetDialog(HomeeSettingActivity a, int id) {
        a.findViewById(id).performClick();
        idle();
        // This is the dialog the tap opened only if the tap opened one; otherwise it is an older
        // dialog or null.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void choose(AlertDialog dialog, int index) {
        // Selects by list position, not by value. In the page count dialog, index i stands for i+1
        // pages, as the tests below show (6 gives 7 and 1 gives 2).
        shadowOf(dialog).clickOnItem(index);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** One desktop item per page 0..pages-1, at the first cell. */
    private void addItemsOnPages(int pages) {
        for (int screen = 0; screen < pages; screen++) {
            // Ids 1000+screen and titles "page" plus the screen number let itemPages find these
            // rows among the default layout's rows.
            ContentValues values = LauncherRulesTest.row(1000 + screen, "page" + screen, screen);
            // Adds a dial intent and replaces row's itemType 0 with 1 for these items.
            values.put("intent", new Intent(Intent.ACTION_DIAL).toUri(0));
            values.put("itemType", 1);
            app.getContentResolver().insert(LauncherSettings.CONTENT_URI, values);
        }
    }

    /** Page of each of the items made by addItemsOnPages, by title; absent when deleted. */
    private List<String> itemPages() {
        List<String> pages = new ArrayList<String>();
        // Reads the whole favorites table but keeps only rows titled "page…", so default layout
        // items are ignored. For example, item page3 moved to screen 4 gives "page3@4".
        Cursor c = app.getContentResolver().query(LauncherSettings.CONTENT_URI, null, null, null, null);
        while (c.moveToNext()) {
            String title = c.getString(c.getColumnIndexOrThrow("title"));
            if (title != null && title.startsWith("page")) {
                pages.add(title + "@" + c.getInt(c.getColumnIndexOrThrow("screen")));
            }
        }
        c.close();
        return pages;
    }

    @Test
    public void morePagesAreSavedItemsShiftAndTheLauncherRestarts() {
        // Queries once and discards the cursor, so the provider is opened before the test's rows
        // are inserted.
        app.getContentResolver().query(LauncherSettings.CONTENT_URI, null, null, null, null).close();
        addItemsOnPages(5);
        HomeeSettingActivity a = open();
        // The screen shows the stored page count, 5, before any change.
        assertEquals("5", ((TextView) a.findViewById(R.id.screens_text)).getText().toString());

        // Index 6 is the seventh entry, which means 7 pages.
        choose(tapAndGetDialog(a, R.id.screens_layout), 6);

        assertEquals(7, LauncherPreferences.getDesktopScreenCount(app));
        assertEquals(7, Launcher.screenCount);
        // 3 is the middle of pages 0..6. The rows moved by +1, from the 5-page layout to the
        // 7-page one.
        assertEquals(3, Launcher.defaultScreen);
        // 5 to 7 pages: every item moves one page on, keeping the pages centred
        assertEquals("[page0@1, page1@2, page2@3, page3@4, page4@5]", itemPages().toString());
        // A dialog stays up while the delayed restart is pending.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // the restart runs 8 s later; the interrupt cuts its wait short
        Thread.currentThread().interrupt();
        // idleFor advances the looper's clock past the 8 s delay, so the posted restart runs now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        // Clears the interrupt flag so it does not reach later code in this thread.
        Thread.interrupted();
        // The restart starts the launcher anew, sets Launcher.restarted and kills the process;
        // ShadowProcess only records the kill.
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(Launcher.class.getName(), restart.getComponent().getClassName());
        assertTrue(Launcher.restarted);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void fewerPagesAskFirstThenDropTheOuterPages() {
        app.getContentResolver().query(LauncherSettings.CONTENT_URI, null, null, null, null).close();
        addItemsOnPages(5);
        HomeeSettingActivity a = open();

        // Index 1 stands for 2 pages.
        choose(tapAndGetDialog(a, R.id.screens_layout), 1);
        // nothing changes before the warning is confirmed
        assertEquals(5, LauncherPreferences.getDesktopScreenCount(app));
        // A reduction opens a second dialog, whose select_text view holds the warning.
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.screens_attention_message),
                ((TextView) warning.findViewById(R.id.select_text)).getText().toString());
        // Only this confirmation applies the new count and moves the rows.
        warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        // 5 to 2 pages: pages 2 and 3 become 0 and 1, the others are deleted
        assertEquals("[page2@0, page3@1]", itemPages().toString());
        // The rows moved by -2: page 2 went to 0 and page 3 to 1, while pages 0, 1 and 4 would
        // fall outside 0..1 and were removed. Page 0 becomes the default page.
        assertEquals(2, Launcher.screenCount);
        assertEquals(0, Launcher.defaultScreen);
        assertEquals(2, LauncherPreferences.getDesktopScreenCount(app));
    }

    @Test
    public void afterThreePagesTheSettingsShortcutIsOnTheOpeningPage() {
        HomeeSettingActivity a = open();
        // Index 2 means 3 pages, fewer than the 5 stored, so the warning dialog appears and is
        // confirmed on the next line.
        choose(tapAndGetDialog(a, R.id.screens_layout), 2);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        CellLayout page = (CellLayout) Launcher.instance.getWorkspace().getChildAt(Launcher.defaultScreen);
        // Relies on the settings shortcut being the first child on the default page; clicking it
        // opens the settings menu.
        page.getShortcutsAndWidgets().getChildAt(0).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pageCountDialogStillWorksAfterTheScreenIsRecreated() {
        // Keeps the controller so the activity can be recreated while the dialog is showing.
        ActivityController<HomeeSettingActivity> c = openController();
        tapAndGetDialog(c.get(), R.id.screens_layout);
        // recreate runs the destroy-and-create cycle of a configuration change. The test then
        // checks that a dialog is still shown and that choosing in it still saves the count.
        c.recreate();
        idle();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        choose(dialog, 6);
        assertEquals(7, LauncherPreferences.getDesktopScreenCount(app));
    }

    @Test
    public void okWithoutAChoiceKeepsThePageCount() {
        HomeeSettingActivity a = open();
        AlertDialog dialog = tapAndGetDialog(a, R.id.screens_layout);
        // OK is pressed with no item selected.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // 5 is the count stored before the test, so nothing was written.
        assertEquals(5, LauncherPreferences.getDesktopScreenCount(app));
        assertEquals(5, Launcher.screenCount);
        // no warning and no restart follow
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void sortOrderIsSavedAndSortsTheLaunchersApps() {
        // Install times 1000 and 2000 give a known order: older first by install order, newer
        // first when sorting by newest.
        install("com.example.older", "Older", 1000L);
        install("com.example.newer", "Newer", 2000L);
        HomeeSettingActivity a = open();
        // The default ordering puts the older install first.
        List apps = Launcher.instance.getModel().getAllApps();
        assertTrue(indexOf(apps, "com.example.older") < indexOf(apps, "com.example.newer"));

        // Index 2 is saved as sort type 2; the label and the reversed order below show it is
        // newest first.
        choose(tapAndGetDialog(a, R.id.sort_layout), 2);

        // The model re-sorts at once; no launcher restart is needed.
        assertEquals(2, LauncherPreferences.getAllAppsSortType(app));
        assertEquals(app.getString(R.string.sort_index_list_new),
                ((TextView) a.findViewById(R.id.sort_text)).getText().toString());
        apps = Launcher.instance.getModel().getAllApps();
        assertTrue(indexOf(apps, "com.example.newer") < indexOf(apps, "com.example.older"));
    }

    private List<String> startedServices() {
        List<String> names = new ArrayList<String>();
        // Drains the shadow's queue of started services, so each call returns only the services
        // started since the last drain.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            names.add(i.getComponent().getClassName());
        }
        return names;
    }

    private static int indexOf(List apps, String pkg) {
        for (int i = 0; i < apps.size(); i++) {
            if (((AppInfo) apps.get(i)).componentName.getPackageName().equals(pkg)) {
                return i;
            }
        }
        // -1 when the package is not in the list.
        return -1;
    }

    @Test
    public void loopAndSidePanelSwitches() {
        HomeeSettingActivity a = open();
        // The loop row toggles on a tap and applies at once, both to the preference and to the
        // static Launcher.screensLoop that the workspace reads when snapping pages.
        a.findViewById(R.id.loop_layout).performClick();
        assertTrue(LauncherPreferences.isDesktopScreensLoop(app));
        assertTrue(Launcher.screensLoop);
        assertEquals(app.getString(R.string.on_text), ((TextView) a.findViewById(R.id.loop_text)).getText().toString());

        // on: only after the recommendation is confirmed
        a.findViewById(R.id.overlay_layout).performClick();
        idle();
        assertFalse(LauncherPreferences.isDesktopScreensOverlay(app));
        Dialog recommend = ShadowDialog.getLatestDialog();
        recommend.findViewById(R.id.overlay_recommend_ok).performClick();
        idle();
        assertTrue(LauncherPreferences.isDesktopScreensOverlay(app));
        assertTrue(((CheckBox) a.findViewById(R.id.overlay_check_box)).isChecked());
        // Confirming starts the overlay service and opens the cling overlay activity, exactly
        // once; no other activity follows.
        assertTrue(startedServices().contains(OverLayViewService.class.getName()));
        assertEquals(ClingOverlayActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());

        // off: at once
        a.findViewById(R.id.overlay_layout).performClick();
        assertFalse(LauncherPreferences.isDesktopScreensOverlay(app));
        assertEquals(OverLayViewService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void browserAndMailerPickersStoreTheChoice() {
        // Two installed apps give each picker two entries.
        install("com.privinex.picfi", "Picfi", 1000L);
        install("com.privinex.pictapic", "Pictapic", 2000L);
        HomeeSettingActivity a = open();

        AlertDialog browsers = tapAndGetDialog(a, R.id.browser_select_layout);
        // The adapter's order is not assumed: 0 is used if the first label is the wanted app,
        // otherwise 1.
        int pick = browsers.getListView().getAdapter().getItem(0).equals("Pictapic") ? 0 : 1;
        choose(browsers, pick);
        // The browser choice is stored as a package and activity class pair; the mailer choice is
        // stored as the package only.
        String[] browser = LauncherPreferences.getBrowserIconApp(app);
        assertEquals("com.privinex.pictapic", browser[0]);
        assertEquals("com.privinex.pictapic.Main", browser[1]);
        assertEquals("Pictapic", ((TextView) a.findViewById(R.id.browser_select_textview)).getText().toString());

        AlertDialog mailers = tapAndGetDialog(a, R.id.default_mailer_layout);
        int picfi = mailers.getListView().getAdapter().getItem(0).equals("Picfi") ? 0 : 1;
        choose(mailers, picfi);
        assertEquals("com.privinex.picfi", LauncherPreferences.getCustomMailerIconApp(app));

        // read back when the screen opens again
        HomeeSettingActivity again = open();
        // The fresh activity carries no state from the first one, so these labels come from the
        // stored choices.
        assertEquals("Pictapic", ((TextView) again.findViewById(R.id.browser_select_textview)).getText().toString());
        assertEquals("Picfi", ((TextView) again.findViewById(R.id.default_mailer_textview)).getText().toString());
    }

    @Test
    public void customIconsAreSentForTheCheckedRows() {
        HomeeSettingActivity a = open();
        // The link text opens the custom-icons dialog with its checkable list.
        a.findViewById(R.id.link_text).performClick();
        idle();
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.custom_icons_list);
        // The row count follows the installed apps; it grows by one below once another app is
        // installed.
        assertEquals(16, list.getAdapter().getCount());
        // Row 1 is checked by clicking the item layout of a view built directly from the adapter.
        list.getAdapter().getView(1, null, list).findViewById(R.id.custom_icon_item_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_icons_send_button).performClick();

        Intent sent = null;
        // Scans every broadcast sent so far; the inner assert fails if a second install-shortcut
        // broadcast is found.
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("com.android.launcher.action.INTERNAL_INSTALL_SHORTCUT".equals(i.getAction())) {
                assertNull("one row checked, one shortcut", sent);
                sent = i;
            }
        }
        // Row 1 is the theme shortcut: its name comes from the theme string, it opens
        // ThemeActivity, and it carries an icon.
        assertEquals(app.getString(R.string.theme), sent.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent opens = sent.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(ThemeActivity.class.getName(), opens.getComponent().getClassName());
        assertNotNull(sent.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON));
        // Sending also starts the launcher, bringing the home screen to the front.
        assertEquals(Launcher.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // opened again after LINE is installed, the list is built anew
        install(app.getString(R.string.package_name_line), "LINE", 3000L);
        // refreshAllApps reloads the model so the new package is known when the dialog builds its
        // list again; the new row is the last one, at index 16 of 17.
        Launcher.instance.refreshAllApps();
        a.findViewById(R.id.link_text).performClick();
        idle();
        list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.custom_icons_list);
        assertEquals(17, list.getAdapter().getCount());
        TextView last = (TextView) list.getAdapter().getView(16, null, list).findViewById(R.id.custom_icon_title);
        assertEquals(app.getString(R.string.line), last.getText().toString());
    }

    @Test
    public void customIconsSendAfterTheScreenIsRecreatedClosesTheList() {
        ActivityController<HomeeSettingActivity> c = openController();
        c.get().findViewById(R.id.link_text).performClick();
        idle();
        c.recreate();
        idle();

        // The latest dialog is the one showing after recreation, so the clicks go to the restored
        // list.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = (ListView) dialog.findViewById(R.id.custom_icons_list);
        list.getAdapter().getView(1, null, list).findViewById(R.id.custom_icon_item_layout).performClick();
        dialog.findViewById(R.id.custom_icons_send_button).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void otherRowsOpenTheirScreens() {
        HomeeSettingActivity a = open();
        a.findViewById(R.id.change_theme_layout).performClick();
        Intent theme = shadowOf(app).getNextStartedActivity();
        assertEquals(ThemeActivity.class.getName(), theme.getComponent().getClassName());
        // The theme row names its caller in an extra that ThemeActivity receives.
        assertEquals("HomeeSettingActivity", theme.getStringExtra("privinex_homee_theme_activity_from"));

        AlertDialog licence = tapAndGetDialog(a, R.id.license);
        assertEquals(app.getString(R.string.license_text),
                ((TextView) licence.findViewById(R.id.select_text)).getText().toString());

        a.findViewById(R.id.app_bg_setting).performClick();
        idle();
        // The background row adds a fragment tagged app_icon_bg to the platform fragment manager,
        // not the support one; the idle lets that transaction commit.
        assertNotNull(a.getFragmentManager().findFragmentByTag("app_icon_bg"));

        a.findViewById(R.id.launcher_advertisement_banner).performClick();
        // The banner opens a URI built from a string resource with a referrer parameter appended.
        assertEquals(Uri.parse(app.getString(R.string.REDIRECT_050010900) + "&referrer=homee_logo"),
                shadowOf(app).getNextStartedActivity().getData());
    }

    @Test
    @Config(qualifiers = "ja-rJP")
    public void inJapaneseTheYBrowserIsOffered() {
        HomeeSettingActivity a = open();
        // The ja-rJP qualifier loads the Japanese resources, so the count label uses their format.
        assertEquals("5枚", ((TextView) a.findViewById(R.id.screens_text)).getText().toString());
        // This browser row exists in the Japanese layout. Tapping it starts DialogActivity with a
        // dialog id extra, and getIntExtra returns 0 when that extra is absent.
        a.findViewById(R.id.ybrowser_select_textview).performClick();
        Intent dialog = shadowOf(app).getNextStartedActivity();
        assertEquals(DialogActivity.class.getName(), dialog.getComponent().getClassName());
        assertEquals(29, dialog.getIntExtra("privinex_homee_dialog_activity_id", 0));
    }
}
