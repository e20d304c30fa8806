package com.privinex.launcher2;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.privinex.launcher2.auxiliary.BrowserSelectActivity;
import com.privinex.launcher2.lockscreen.LockSettingActivity;
import com.privinex.stub.Beacons;
import com.privinex.stub.LauncherServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** DialogActivity: each dialog id shows its texts, and OK/Cancel do what the id says. */
@RunWith(RobolectricTestRunner.class)
public class DialogActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        LauncherServer.start();
    }

    private DialogActivity show(int id, String title, String message) {
        Intent intent = new Intent(app, DialogActivity.class)
                .putExtra("privinex_homee_dialog_activity_id", id)
                .putExtra("privinex_homee_dialog_title", title)
                .putExtra("privinex_homee_dialog_message", message);
        shadowOf(app).clearNextStartedActivities();
        return Robolectric.buildActivity(DialogActivity.class, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private Intent ok(DialogActivity dialog) {
        dialog.findViewById(R.id.dialog_ok_button).performClick();
        assertTrue(dialog.isFinishing());
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void settingsDialogShowsItsTextsAndOpensTheStorePage() {
        // SettingActivity's "icon launch" row: an empty title hides the title view.
        DialogActivity dialog = show(7, "", "Launch <b>icons</b>\nfrom the home");
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_title_message_textview).getVisibility());
        assertEquals("Launch icons\nfrom the home", text(dialog, R.id.dialog_message_textview));
        assertEquals(app.getString(R.string.dialog_button_open_store), text(dialog, R.id.dialog_ok_button));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_cancel_button).getVisibility());

        assertEquals("market://details?id=com.privinex.launcher2", ok(dialog).getDataString());
    }

    @Test
    public void storeDialogSendsItsBeaconsAndOpensTheStoreWithItsReferrer() throws Exception {
        DialogActivity dialog = show(3, "Widget", "Get the widget");
        assertEquals("Widget", text(dialog, R.id.dialog_title_message_textview));
        assertEquals(app.getString(R.string.bir_dialog_button_ok), text(dialog, R.id.dialog_ok_button));
        assertTrue(Beacons.await("/bir/dialog/3/show", 5000));

        Intent store = ok(dialog);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(app.getString(R.string.dialog_store_url_3) + "&referrer=homee_dummywidget", store.getDataString());
        assertTrue(Beacons.await("/bir/dialog/3/ok", 5000));
    }

    @Test
    public void defaultHomeDialogSavesTheCheckboxAndClearsItsNotification() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        nm.notify(928, new android.app.Notification());
        DialogActivity dialog = show(1, "Home", "Make this your home");
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_checkbox_layout).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_cancel_button).getVisibility());
        ((CheckBox) dialog.findViewById(R.id.dialog_neverShowCheckbox)).setChecked(true);

        ok(dialog);
        assertTrue(LauncherPreferences.isDialogNeverShownCheckbox(app));
        assertNull(shadowOf(nm).getNotification(928));

        // Back on the same dialog marks the choice as canceled for the launcher.
        Launcher.isSelectDialogCanceled = false;
        DialogActivity again = show(1, "Home", "Make this your home");
        again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(Launcher.isSelectDialogCanceled);
        assertFalse(LauncherPreferences.isDialogNeverShownCheckbox(app));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void defaultHomeDialogCheckboxTextHasTheDialogTextSize() {
        DialogActivity dialog = show(1, "Home", "Make this your home");
        TextView checkboxText = (TextView) dialog.findViewById(R.id.dialog_checkbox_textview);
        assertEquals(app.getResources().getDimension(R.dimen.dialog_text_size), checkboxText.getTextSize(), 0.5f);
    }

    @Test
    public void reminderDialogsOpenLockSettingsAndTheThemeStore() {
        Intent lock = ok(show(2, "Lock", "Set a lock"));
        assertEquals(LockSettingActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, lock.getFlags());

        assertEquals(ThemeActivity.class.getName(), ok(show(9, "Themes", "New themes")).getComponent().getClassName());
    }

    @Test
    public void browserDialogSavesTheBrowserOnOkAndOpensBrowserSelectionOnCancel() {
        Intent store = ok(show(36, "Browser", "Get the browser"));
        assertEquals(app.getString(R.string.dialog_store_url_browser) + "&referrer=homee_dock_icon", store.getDataString());
        String[] browser = LauncherPreferences.getBrowserIconApp(app);
        assertEquals(app.getString(R.string.dialog_browser_icon_package), browser[0]);
        assertEquals(app.getString(R.string.dialog_browser_icon_class), browser[1]);

        DialogActivity dialog = show(36, "Browser", "Get the browser");
        dialog.findViewById(R.id.dialog_cancel_button).performClick();
        assertTrue(dialog.isFinishing());
        assertEquals(BrowserSelectActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void explicitComponentOpensOnlyWhenExportedElseThePackagesLaunchActivity() {
        installApp("com.example.tool", "com.example.tool.Main", "com.example.tool.Hidden");
        Intent intent = new Intent(app, DialogActivity.class)
                .putExtra("privinex_homee_dialog_activity_id", 6)
                .putExtra("privinex_homee_dialog_start_intent_pkg", "com.example.tool")
                .putExtra("privinex_homee_dialog_start_intent_cls", "com.example.tool.Main");
        Intent started = ok(Robolectric.buildActivity(DialogActivity.class, intent).setup().get());
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("com.example.tool.Main", started.getComponent().getClassName());

        intent.putExtra("privinex_homee_dialog_start_intent_cls", "com.example.tool.Hidden");
        started = ok(Robolectric.buildActivity(DialogActivity.class, intent).setup().get());
        assertEquals(Intent.ACTION_MAIN, started.getAction());
        assertEquals("com.example.tool.Main", started.getComponent().getClassName());
    }

    @Test
    public void idWithoutItsOwnCaseOpensTheSite() {
        // StepYBrowserActivity sends 39, which has no case of its own.
        Intent site = ok(show(39, "Browser", "Not installed"));
        assertEquals(app.getString(R.string.bir_out_homee_url_https), site.getDataString());
    }

    private void installApp(String pkg, String exportedActivity, String hiddenActivity) {
        ApplicationInfo ai = new ApplicationInfo();
        ai.packageName = pkg;
        ai.publicSourceDir = ai.sourceDir = "/nonexistent/" + pkg + ".apk";
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = ai;
        shadowOf(app.getPackageManager()).installPackage(pi);
        shadowOf(app.getPackageManager()).addOrUpdateActivity(activity(ai, exportedActivity, true));
        shadowOf(app.getPackageManager()).addOrUpdateActivity(activity(ai, hiddenActivity, false));
        android.content.IntentFilter launcher = new android.content.IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName(pkg, exportedActivity), launcher);
    }

    private static ActivityInfo activity(ApplicationInfo ai, String name, boolean exported) {
        ActivityInfo a = new ActivityInfo();
        a.packageName = ai.packageName;
        a.name = name;
        a.applicationInfo = ai;
        a.exported = exported;
        return a;
    }
}
