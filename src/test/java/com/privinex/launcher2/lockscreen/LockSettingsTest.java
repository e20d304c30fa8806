/*
 * Drives each lock settings screen through its own views and checks what lands in
 * LauncherPreferences and which activity or service starts next. Patterns are drawn with
 * LockScreenTest's helper, and drain clears recorded starts before each test so nextStarted sees
 * only this test's starts. Some stored values are read through await, which polls instead of
 * reading once, because they may be written after the click returns. With a
 * privinex_is_from_setting extra, the pattern and password screens first check the current secret
 * and then lead on to SelectSecurityActivity.
 */
package com.privinex.launcher2.lockscreen;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.privinex.launcher2.LauncherPreferences;
import com.privinex.launcher2.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lock settings screens store what they show. */
@RunWith(RobolectricTestRunner.class)
public class LockSettingsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        LockScreenTest.drain(app);
    }

    /**
     * Pops the oldest activity start not yet read, or null when none is left.
     */
    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Polls up to 200 times with 10 ms sleeps, about two seconds, then checks once more so a
     * condition that never holds fails the test.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void lockSettingsTurnTheLockOnAndCheckTheCurrentSecretFirst() {
        LockSettingActivity screen = Robolectric.buildActivity(LockSettingActivity.class).setup().get();
        assertEquals(app.getString(R.string.btn_not_using), text(screen, R.id.lock_enable_current));

        screen.findViewById(R.id.lock_enable_button).performClick();
        assertTrue(LauncherPreferences.isLockEnabled(app));
        assertTrue(((CheckBox) screen.findViewById(R.id.check_lock_enable)).isChecked());
        assertEquals(LockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // With the default security type the button leads to the selection screen. Once type 2 is
        // stored, the same button opens ChooseLockPattern flagged as coming from settings, so the
        // current pattern is asked for before a change.
        screen.findViewById(R.id.lock_security_button).performClick();
        assertEquals(SelectSecurityActivity.class.getName(), nextStarted().getComponent().getClassName());
        LauncherPreferences.setLockSecurityType(app, 2);
        screen.findViewById(R.id.lock_security_button).performClick();
        Intent check = nextStarted();
        assertEquals(ChooseLockPattern.class.getName(), check.getComponent().getClassName());
        assertTrue(check.getBooleanExtra("privinex_is_from_setting", false));
    }

    @Test
    public void aNewPatternIsDrawnTwiceThenSavedAndTurnsTheLockOn() throws Exception {
        ChooseLockPattern screen = Robolectric.buildActivity(ChooseLockPattern.class).setup().get();
        // A three-cell pattern is refused with its own message and nothing advances.
        LockScreenTest.draw(screen.patternView, 1, 2, 3);
        assertEquals(app.getString(R.string.privinex_pattern_explaination_unlock_must_include_notmatch_info),
                text(screen, R.id.message));

        // The flow is: draw 1, 2, 3, 6 and press the right button to go on; draw 1, 2, 3, 5 and
        // get the not-match message; press the right button again; then draw 1, 2, 3, 6 once more
        // and confirm.
        LockScreenTest.draw(screen.patternView, 1, 2, 3, 6);
        screen.findViewById(R.id.right_button).performClick();
        LockScreenTest.draw(screen.patternView, 1, 2, 3, 5);
        assertEquals(app.getString(R.string.privinex_pattern_explaination_change_lock_must_include_notmatch_current_info),
                text(screen, R.id.message));
        screen.findViewById(R.id.right_button).performClick();
        LockScreenTest.draw(screen.patternView, 1, 2, 3, 6);
        screen.findViewById(R.id.right_button).performClick();

        // Cells 1, 2, 3, 6 are stored as their (row, column) pairs. The save also enables the
        // lock, sets type 2 and returns to LockSettingActivity.
        await(() -> LauncherPreferences.getPatternLockPassword(app).length() > 0);
        assertEquals("[(0,0), (0,1), (0,2), (1,2)]", LauncherPreferences.getPatternLockPassword(app));
        await(() -> LauncherPreferences.isLockEnabled(app));
        assertEquals(2, LauncherPreferences.getLockSecurityType(app));
        assertEquals(LockSettingActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aPatternDrawnBeforeRotationIsConfirmedAfterIt() throws Exception {
        ActivityController<ChooseLockPattern> controller = Robolectric.buildActivity(ChooseLockPattern.class).setup();
        // The first pattern is accepted before recreation. The recreated screen shows the
        // waiting-to-confirm message, so the drawn pattern survives the configuration change and
        // only its confirmation is left.
        LockScreenTest.draw(controller.get().patternView, 1, 2, 3, 6);
        controller.get().findViewById(R.id.right_button).performClick();
        controller.recreate();
        ChooseLockPattern screen = controller.get();
        assertEquals(app.getString(R.string.privinex_pattern_waiting_dragging_to_confirm), text(screen, R.id.message));
        LockScreenTest.draw(screen.patternView, 1, 2, 3, 6);
        screen.findViewById(R.id.right_button).performClick();

        await(() -> LauncherPreferences.getPatternLockPassword(app).length() > 0);
        assertEquals("[(0,0), (0,1), (0,2), (1,2)]", LauncherPreferences.getPatternLockPassword(app));
    }

    @Test
    public void changingThePatternAsksForTheCurrentOne() {
        LauncherPreferences.setPatternLockPassword(app, "[(0,0), (0,1), (0,2), (1,2)]");
        ChooseLockPattern screen = Robolectric.buildActivity(ChooseLockPattern.class,
                new Intent(app, ChooseLockPattern.class).putExtra("privinex_is_from_setting", true)).setup().get();
        // Flagged as from settings, the screen first wants the stored pattern: 1, 2, 3, 5 starts
        // nothing, while the stored 1, 2, 3, 6 leads to SelectSecurityActivity.
        LockScreenTest.draw(screen.patternView, 1, 2, 3, 5);
        assertEquals(null, nextStarted());
        LockScreenTest.draw(screen.patternView, 1, 2, 3, 6);
        assertEquals(SelectSecurityActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aNewPasswordIsTypedTwiceThenSavedAndItsMailIsOffered() {
        PasswordSecurityDialogActivity screen =
                Robolectric.buildActivity(PasswordSecurityDialogActivity.class).setup().get();
        EditText field = (EditText) screen.findViewById(R.id.dialog_password);
        // Three characters are too short and four are taken as the first entry. A different second
        // entry then gets the mismatch text, and repeating the first one stores it.
        field.setText("abc");
        screen.findViewById(R.id.ok).performClick();
        assertEquals(app.getString(R.string.process_password_too_short), text(screen, R.id.password_message));
        field.setText("abcd");
        screen.findViewById(R.id.ok).performClick();
        field.setText("abce");
        screen.findViewById(R.id.ok).performClick();
        assertEquals(app.getString(R.string.fail_password_mismatch), text(screen, R.id.password_message));
        field.setText("abcd");
        screen.findViewById(R.id.ok).performClick();

        // A saved password sets security type 1 and returns to LockSettingActivity.
        assertEquals(1, LauncherPreferences.getLockSecurityType(app));
        assertEquals("abcd", LauncherPreferences.getPassword(app));
        assertEquals(LockSettingActivity.class.getName(), nextStarted().getComponent().getClassName());

        // lock settings then offer to mail the password; sending turns the offer off
        Robolectric.buildActivity(LockSettingActivity.class).setup();
        // Building LockSettingActivity right after the save shows the mail dialog, read here as
        // the latest AlertDialog; its address field is filled before the positive button is
        // pressed.
        AlertDialog mail = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) mail.findViewById(R.id.editText_for_email_address_edit)).setText("me@example.com");
        mail.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs posted work, so the send intent is recorded before it is read. Either send
        // action is accepted, and its text must include the stored password.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(LauncherPreferences.isSecurityMailEnabled(app));
        Intent sent = nextStarted();
        assertTrue(Intent.ACTION_SEND.equals(sent.getAction()) || Intent.ACTION_SENDTO.equals(sent.getAction()));
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("abcd"));
    }

    @Test
    public void changingThePasswordAsksForTheCurrentOne() {
        LauncherPreferences.setPassword(app, "abcd");
        PasswordSecurityDialogActivity screen = Robolectric.buildActivity(PasswordSecurityDialogActivity.class,
                new Intent(app, PasswordSecurityDialogActivity.class).putExtra("privinex_is_from_setting", true))
                .setup().get();
        EditText field = (EditText) screen.findViewById(R.id.dialog_password);
        // With the from-settings extra, the entry is checked against the stored password: a wrong
        // one starts nothing, the right one leads to SelectSecurityActivity.
        field.setText("abce");
        screen.findViewById(R.id.ok).performClick();
        assertEquals(null, nextStarted());
        field.setText("abcd");
        screen.findViewById(R.id.ok).performClick();
        assertEquals(SelectSecurityActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void noSecurityIsStoredFromTheSelection() {
        // Type 1 is stored first, so a drop to 0 shows that the click stored it.
        LauncherPreferences.setLockSecurityType(app, 1);
        SelectSecurityActivity screen = Robolectric.buildActivity(SelectSecurityActivity.class).setup().get();
        screen.findViewById(R.id.nolock_layout).performClick();
        assertEquals(0, LauncherPreferences.getLockSecurityType(app));
        assertEquals(LockSettingActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void displaySettingsStoreTheirCheckBoxes() throws Exception {
        ActivityController<DisplaySettingActivity> controller =
                Robolectric.buildActivity(DisplaySettingActivity.class).setup();
        DisplaySettingActivity screen = controller.get();
        // The push box starts checked in fresh preferences. The camera and push buttons each flip
        // their setting, checked after pause and by polling, while the volume lock is never
        // clicked and stays off.
        assertTrue(((CheckBox) screen.findViewById(R.id.check_pushenable)).isChecked());
        screen.findViewById(R.id.cameraenable_button).performClick();
        screen.findViewById(R.id.pushenable_button).performClick();
        assertEquals(app.getString(R.string.btn_using), text(screen, R.id.cameraenable_current));
        controller.pause();
        await(() -> LauncherPreferences.isCameraLockEnabled(app));
        await(() -> !LauncherPreferences.isLockDialogEnabled(app));
        assertFalse(LauncherPreferences.isVolumeLockEnabled(app));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the start runner's graphics: decoding a file needs java.io opened
    public void theStoredBackgroundPictureIsShown() throws Exception {
        // Mode 0 is Context.MODE_PRIVATE. A 4 by 4 PNG written under this name is enough to make
        // the custom wallpaper button show.
        try (FileOutputStream out = app.openFileOutput("wallpaper_lockscreen.png", 0)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 90, out);
        }
        DisplaySettingActivity screen = Robolectric.buildActivity(DisplaySettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.custom_wallpaper_button_layout).getVisibility());
    }

    @Test
    public void securityOffNoticeResetsTheTypeAndLeadsToTheSettings() {
        // Type 1 is stored first: merely creating the notice screen sets it back to 0, before any
        // button is pressed.
        LauncherPreferences.setLockSecurityType(app, 1);
        LockSecurityDisabledAlertDialog screen =
                Robolectric.buildActivity(LockSecurityDisabledAlertDialog.class).setup().get();
        assertEquals(app.getString(R.string.lockscreen_lockscreen_disabled),
                text(screen, R.id.lockscreen_chaneg_skin_dialog_title));
        assertEquals(0, LauncherPreferences.getLockSecurityType(app));
        screen.findViewById(R.id.lockscreen_change_security_change_button).performClick();
        assertEquals(LockSettingActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
