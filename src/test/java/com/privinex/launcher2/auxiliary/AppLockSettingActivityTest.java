/*
 * Tests the app lock screen with an app installed through HelperApps and the home launcher
 * running. Locking an app requires a new password of 4 to 16 characters typed twice. Lengths 3 and
 * 17 get the same toast, a mismatch gets another, and a match stores the passkey and the app and
 * finishes. With locked apps and a stored passkey, the list gets no adapter until the right
 * password is entered. Unlock all clears the locked flags and hides its button. After recreation
 * exactly one prompt fragment remains.
 */
package com.privinex.launcher2.auxiliary;

import android.app.Dialog;
import android.content.ComponentName;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.privinex.launcher2.AppInfo;
import com.privinex.launcher2.Launcher;
import com.privinex.launcher2.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** App lock: lock apps with a new password, and ask for it before the list opens again. */
@RunWith(RobolectricTestRunner.class)
public class AppLockSettingActivityTest {

    /**
     * Both annotations make this run before and after every test. A stale static from another
     * test's application is never reused, nor left behind.
     */
    @Before
    @After
    public void forgetPreferences() {
        // the screen keeps its preferences in a static; each test's application has its own
        AppLockSettingActivity.prefs = null;
    }

    private static int indexOf(String title) {
        // Searches the static apps list by title. A missing title fails the test with that title
        // as the message.
        for (int i = 0; i < AppLockSettingActivity.apps.size(); i++) {
            if (title.equals(((AppInfo) AppLockSettingActivity.apps.get(i)).title)) {
                return i;
            }
        }
        throw new AssertionError(title);
    }

    /**
     * Fills the latest dialog and presses the given button. A null confirm means the dialog has
     * only the single password field.
     */
    private static Dialog enter(String password, String confirm, int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.appLockSettingPasswordEdit)).setText(password);
        if (confirm != null) {
            ((EditText) dialog.findViewById(R.id.appLockSettingNewPasswordConfirmEdit)).setText(confirm);
        }
        dialog.findViewById(button).performClick();
        return dialog;
    }

    @Test
    public void lockingAnAppSavesThePasswordOfFourToSixteenCharactersTypedTwice() {
        // The returned component's toString() is the form the locked-app list stores, as the final
        // assertion checks.
        ComponentName notes = HelperApps.install("com.example.notes", "com.example.notes.Main", "Notes");
        HelperApps.startHome();
        AppLockSettingActivity screen = Robolectric.buildActivity(AppLockSettingActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.appLockList);
        View row = list.getAdapter().getView(indexOf("Notes"), null, list);
        ((CheckBox) row.findViewById(R.id.app_item_check)).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.appLockButton).getVisibility());

        screen.findViewById(R.id.appLockSettingPasswordButton).performClick();
        // Idling lets the password dialog show before enter() looks it up.
        ShadowLooper.idleMainLooper();
        int ok = R.id.appLockSettingNewPasswordConfirmBut;
        // "123" has 3 characters, below the minimum of 4, and the 17-character string is above 16.
        // Both get message_max_password. "1234" and "1235" have valid lengths but differ, so they
        // get the not-equal message and the screen stays open.
        enter("123", "123", ok);
        assertEquals(screen.getString(R.string.message_max_password), ShadowToast.getTextOfLatestToast());
        enter("12345678901234567", "12345678901234567", ok);
        assertEquals(screen.getString(R.string.message_max_password), ShadowToast.getTextOfLatestToast());
        enter("1234", "1235", ok);
        assertEquals(screen.getString(R.string.alert_text_not_equal_password), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // Matching four-character entries are accepted: the screen finishes and both values are
        // saved.
        enter("1234", "1234", ok);

        assertTrue(screen.isFinishing());
        assertEquals("1234", AppLockSettingActivity.loadPasskey(screen));
        assertTrue(AppLockSettingActivity.loadLockedApps(screen).contains(notes.toString()));
    }

    @Test
    public void withLockedAppsTheListOpensOnlyAfterThePasswordAndUnlockAllFreesThem() {
        ComponentName notes = HelperApps.install("com.example.notes", "com.example.notes.Main", "Notes");
        Launcher launcher = HelperApps.startHome();
        // Locked apps are stored as a comma-terminated list. The next line writes the passkey
        // through the static prefs, which this save call leaves set.
        AppLockSettingActivity.saveLockedApps(launcher, notes.toString() + ",");
        AppLockSettingActivity.prefs.edit().putString("APP_LOCK_PASSKEY", "2468").commit();
        // The launcher reloads its apps so the lock screen's list sees Notes as locked.
        launcher.refreshAllApps();

        AppLockSettingActivity screen = Robolectric.buildActivity(AppLockSettingActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // A null adapter shows the list is withheld while the password prompt is open.
        assertEquals(null, ((ListView) screen.findViewById(R.id.appLockList)).getAdapter());
        enter("1111", null, R.id.appLockSettingConfirmBut);
        assertEquals(screen.getString(R.string.alert_text_not_equal_password), ShadowToast.getTextOfLatestToast());
        // "1111" was rejected with a toast. "2468" matches the stored passkey and fills the list.
        enter("2468", null, R.id.appLockSettingConfirmBut);
        assertNotNull(((ListView) screen.findViewById(R.id.appLockList)).getAdapter());

        // The button unlocks every app, so Notes is no longer locked and the button hides.
        screen.findViewById(R.id.appLockButton).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(((AppInfo) AppLockSettingActivity.apps.get(indexOf("Notes"))).locked);
        assertEquals(View.GONE, screen.findViewById(R.id.appLockButton).getVisibility());
    }

    @Test
    public void turningTheScreenKeepsOnePasswordPromptThatStillOpensTheList() {
        ComponentName notes = HelperApps.install("com.example.notes", "com.example.notes.Main", "Notes");
        Launcher launcher = HelperApps.startHome();
        AppLockSettingActivity.saveLockedApps(launcher, notes.toString() + ",");
        AppLockSettingActivity.prefs.edit().putString("APP_LOCK_PASSKEY", "2468").commit();
        launcher.refreshAllApps();

        ActivityController<AppLockSettingActivity> controller =
                Robolectric.buildActivity(AppLockSettingActivity.class).setup();
        ShadowLooper.idleMainLooper();
        // Recreating the activity simulates a rotation. The fragment count of 1 shows the password
        // prompt was restored once and not added a second time.
        controller.recreate();
        ShadowLooper.idleMainLooper();
        AppLockSettingActivity screen = controller.get();
        assertEquals(1, screen.getFragmentManager().getFragments().size());
        // The restored prompt still checks the stored passkey and fills the list on the recreated
        // screen.
        enter("2468", null, R.id.appLockSettingConfirmBut);
        assertNotNull(((ListView) screen.findViewById(R.id.appLockList)).getAdapter());
    }
}
