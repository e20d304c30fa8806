/*
 * Shows the launcher's dialog fragments over a running home screen and checks what their buttons
 * do. Setup starts Launcher through the HOME intent and clears the starts that caused. Each test
 * then shows a fragment through its fragment manager and idles the main looper so the dialog
 * exists before it is looked up. Results are read from recorded activity starts, toasts,
 * preferences, the process shadow and the text of a target view. The password case is also run
 * across an activity recreation, where the restored fragment must still launch the locked app
 * exactly once.
 */
package com.privinex.launcher2.dialogfragment;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.privinex.launcher2.BrowserEntry;
import com.privinex.launcher2.HomeeSettingActivity;
import com.privinex.launcher2.Launcher;
import com.privinex.launcher2.LauncherPreferences;
import com.privinex.launcher2.R;
import com.privinex.launcher2.ThemeActivity;
import com.privinex.launcher2.auxiliary.HelperApps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The dialogs that the home screen and the settings show over the launcher. */
@RunWith(RobolectricTestRunner.class)
public class DialogFragmentsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Launcher launcher;

    @Before
    public void setUp() {
        // The launcher's own startup starts are drained so each test sees only what its dialog
        // starts.
        launcher = HelperApps.startHome();
        HelperApps.drain();
    }

    private Dialog show(DialogFragment fragment, String tag) {
        fragment.show(launcher.getFragmentManager(), tag);
        // show only commits a fragment transaction, which runs later; idling runs it and creates
        // the dialog, so getLatestDialog returns this one and not an older one or null.
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void lockedAppOpensOnlyWithItsPassword() {
        PasswordDialogFragment fragment = new PasswordDialogFragment();
        Intent locked = new Intent(Intent.ACTION_MAIN).setClassName("com.example.notes", "com.example.notes.Main");
        fragment.setPass("2468", locked, launcher);
        Dialog dialog = show(fragment, "password_dialog");
        EditText input = (EditText) dialog.findViewById(R.id.password_input);
        // A wrong password must show the error toast and start nothing; the correct one afterwards
        // launches the locked intent's class.
        input.setText("1357");
        dialog.findViewById(R.id.confirm_btn).performClick();
        assertEquals(launcher.getString(R.string.wrong_password_error), ShadowToast.getTextOfLatestToast());
        assertEquals(null, HelperApps.lastStarted());
        input.setText("2468");
        dialog.findViewById(R.id.confirm_btn).performClick();
        assertEquals("com.example.notes.Main", HelperApps.lastStarted().getComponent().getClassName());
    }

    @Test
    public void lockedAppPasswordStillOpensItAfterTheHomeScreenTurns() {
        // A separate controller is kept so the same home screen can be recreated later in the
        // test.
        ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();
        PasswordDialogFragment fragment = new PasswordDialogFragment();
        Intent locked = new Intent(Intent.ACTION_MAIN).setClassName("com.example.notes", "com.example.notes.Main");
        fragment.setPass("2468", locked, home.get());
        fragment.show(home.get().getFragmentManager(), "password_dialog");
        ShadowLooper.idleMainLooper();
        // Recreation replaces the activity the fragment was set up with; the fragment manager
        // restores the dialog on the new instance.
        home.recreate();
        ShadowLooper.idleMainLooper();
        // Starts recorded while the home screen rebuilt itself are discarded, so only the confirm
        // click counts.
        HelperApps.drain();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.password_input)).setText("2468");
        dialog.findViewById(R.id.confirm_btn).performClick();
        List<Intent> started = HelperApps.drain();
        // Exactly one start: the restored dialog must neither lose the locked intent nor open it
        // twice.
        assertEquals(1, started.size());
        assertEquals(locked.getComponent(), started.get(0).getComponent());
    }

    @Test
    public void defaultHomeSolicitationSendsHomeOnClose() {
        Dialog dialog = show(new DefaultSolicitationDialogFragment(), "default_soliciation_dialog");
        dialog.findViewById(R.id.close_button).performClick();
        // The looper is idled after the close click so any start it posts is recorded before the
        // check.
        ShadowLooper.idleMainLooper();
        assertTrue(HelperApps.lastStarted().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void iconBackgroundConfirmFlipsTheSettingAndRestarts() {
        // The setting is read first so the test holds whichever value it starts from.
        boolean before = LauncherPreferences.isAppIconBgSetting(app);
        Dialog dialog = show(new AppBgSettingConfirmDialogFragment(), "app_icon_bg");
        dialog.findViewById(R.id.bg_setting_return_btn).performClick();
        assertEquals(!before, LauncherPreferences.isAppIconBgSetting(app));
        // Confirming flips the setting, kills this process and starts Launcher, which is the first
        // start recorded since setUp's drain.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertEquals(Launcher.class.getName(), HelperApps.drain().get(0).getComponent().getClassName());
    }

    @Test
    public void browserPickerSavesTheConfirmedBrowserAndShowsItsLabel() {
        HelperApps.install("com.example.fast", "com.example.fast.Browse", "Fast");
        // Entries pair a label with a package; only Fast is installed, and it sits at row 1.
        ArrayList entries = new ArrayList(Arrays.asList(new BrowserEntry("Slow", "com.example.slow", ""),
                new BrowserEntry("Fast", "com.example.fast", "")));
        TextView target = new TextView(launcher);
        AppsSelectFragmentDialog fragment = new AppsSelectFragmentDialog();
        fragment.setupBrowserSelectFragmentDialog("Browser", new String[] {"Slow", "Fast"}, entries, target);
        AlertDialog dialog = (AlertDialog) show(fragment, "app_select_dialog");
        dialog.getListView().performItemClick(null, 1, 1);
        // After tapping row 1 and confirming, the saved pair holds the package and the installed
        // activity class, and the label goes to the target view.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("com.example.fast", LauncherPreferences.getBrowserIconApp(app)[0]);
        assertEquals("com.example.fast.Browse", LauncherPreferences.getBrowserIconApp(app)[1]);
        assertEquals("Fast", target.getText().toString());
    }

    @Test
    public void browserPickerConfirmedWithoutATapKeepsTheSavedBrowser() {
        HelperApps.install("com.example.slow", "com.example.slow.Browse", "Slow");
        HelperApps.install("com.example.fast", "com.example.fast.Browse", "Fast");
        // refreshAllApps runs after both installs so the launcher can see both browsers.
        launcher.refreshAllApps();
        LauncherPreferences.setBrowserIconApp(app, "com.example.fast", "com.example.fast.Browse");
        ArrayList entries = new ArrayList(Arrays.asList(new BrowserEntry("Slow", "com.example.slow", ""),
                new BrowserEntry("Fast", "com.example.fast", "")));
        TextView target = new TextView(launcher);
        AppsSelectFragmentDialog fragment = new AppsSelectFragmentDialog();
        fragment.setupBrowserSelectFragmentDialog("Browser", new String[] {"Slow", "Fast"}, entries, target);
        AlertDialog dialog = (AlertDialog) show(fragment, "app_select_dialog");
        // Confirming with no row tapped must keep the browser saved before the dialog and still
        // put its label on the target view.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("com.example.fast", LauncherPreferences.getBrowserIconApp(app)[0]);
        assertEquals("Fast", target.getText().toString());
    }

    @Test
    public void promotionDialogsOpenTheirTargets() {
        ReviewDialogFragment review = new ReviewDialogFragment();
        review.setup(launcher, launcher, "review_dialog");
        show(review, "review_dialog").findViewById(R.id.google_play_dialog_confirm).performClick();
        // Each promotion click is followed by lastStarted, which drains, so each check sees only
        // that click's start.
        assertEquals("market://details?id=com.privinex.launcher2", HelperApps.lastStarted().getDataString());

        show(new ToHomeeStoreDialogFragment(), "to_homee_store")
                .findViewById(R.id.initial_startup_to_homee_store_button).performClick();
        Intent store = HelperApps.lastStarted();
        assertEquals(ThemeActivity.class.getName(), store.getComponent().getClassName());
        // The theme store is told by an extra which screen opened it.
        assertEquals("InitialStartupDialog", store.getStringExtra("privinex_homee_theme_activity_from"));

        show(new YBrowserSolicitationDialogFragment(), "YBrowserSolicitationDialogFragment")
                .findViewById(R.id.browser_confirm).performClick();
        // Only the prefix is checked; anything after the package id may vary.
        assertTrue(HelperApps.lastStarted().getDataString()
                .startsWith("market://details?id=" + app.getString(R.string.y_browser_package)));

        show(new NewsFeedTutorialDialogFragment(), "to_homee_store_dialog")
                .findViewById(R.id.newsfeed_tutorial_button).performClick();
        assertEquals(HomeeSettingActivity.class.getName(), HelperApps.lastStarted().getComponent().getClassName());
    }

    @Test
    public void shareWithoutAnInstalledTargetGoesToTheChooserWithTheLauncherLink() {
        ShareDialogFragment share = new ShareDialogFragment();
        // setupDialog(false) is the case with no installed share target: showing the fragment
        // starts the system chooser at once, and the fragment is no longer added afterwards.
        share.setupDialog(false);
        show(share, "share_dialog");
        Intent chooser = HelperApps.lastStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent text = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the share_text resource followed by the launcher's package name.
        assertEquals(app.getString(R.string.share_text) + app.getPackageName(), text.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(share.isAdded());
    }
}
