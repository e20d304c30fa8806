/*
 * Drives the lock screen end to end under Robolectric. Each test stores lock preferences and makes
 * this app the default home. It then sends the screen-off broadcast and hands the forwarded start
 * intent to LockService, so the lock view is reached through the LockUtil singleton. Touches,
 * clicks, typed text or a faked ringing call then act on that view, and the main looper is
 * advanced 500 ms before the lock state is checked. drain clears recorded starts before each test
 * and LockUtil's views are reset after it, so no lock or start leaks into the next test.
 */
package com.privinex.launcher2.lockscreen;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.privinex.launcher2.LauncherPreferences;
import com.privinex.launcher2.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lock service shows the lock screen on screen off; the pattern, the password or a call removes it. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Forgets what the application started at its own start. */
    static void drain(Application app) {
        // Queued main-thread work runs first, so any starts it posts are recorded before the
        // queues are emptied; each empty loop pops one recorded start until none is left.
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(app).getNextStartedActivity() != null) { }
        while (shadowOf(app).getNextStartedService() != null) { }
    }

    @Before
    public void setUp() {
        drain(app);
    }

    @After
    public void tearDown() {
        // Every test reads the lock through LockUtil.getInstance(), so its views are reset here to
        // keep a lock shown in one test out of the next.
        LockUtil.getInstance().resetViews();
    }

    static void setDefaultHome(Context context, String packageName, String activityName) {
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = packageName;
        home.activityInfo.name = activityName;
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        // Only the HOME entries registered for this app's package are removed before the given
        // entry is added; entries for other packages stay.
        shadowOf(context.getPackageManager()).removeResolveInfosForIntent(intent, context.getPackageName());
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(intent, home);
    }

    /** Starts LockService and sends it the screen-off broadcast as the system does. */
    private ServiceController<LockService> screenOff() {
        ServiceController<LockService> service = Robolectric.buildService(LockService.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        // After the broadcast is delivered, a start intent with ACTION_SCREEN_OFF must have been
        // recorded. It is handed to this controller's own service rather than to a new instance,
        // and the looper is idled again so the work the command posts runs.
        Intent forwarded = shadowOf(app).getNextStartedService();
        assertEquals(Intent.ACTION_SCREEN_OFF, forwarded.getAction());
        service.withIntent(forwarded).startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    /**
     * Security types as these tests use them: 0 has no check and the unlock button removes the
     * lock, 1 asks for the stored password, 2 for the stored pattern. The lock shows only with the
     * lock enabled and this app as default home, so both are set before screenOff.
     */
    private LockLayout lockOn(int securityType) {
        setDefaultHome(app, app.getPackageName(), app.getPackageName() + ".Launcher");
        LauncherPreferences.setLockEnabled(app, true);
        LauncherPreferences.setLockSecurityType(app, securityType);
        screenOff();
        assertTrue(LockUtil.getInstance().isLockShowing());
        return (LockLayout) LockUtil.getInstance().lockView;
    }

    /**
     * Codes 1 to 9 number a 3 by 3 grid row by row. A view never laid out is given 300 by 300, so
     * each cell is 100 wide. Code 6 gives x = (5 % 3 + 0.5) * 100 = 250 and y = (5 / 3 + 0.5) *
     * 100 = 150, the centre of row 1, column 2. That makes cells 1, 2, 3, 6 the pairs (0,0),
     * (0,1), (0,2), (1,2).
     */
    static void draw(LockPatternView view, int... codes) {
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 300, 300);
        }
        float cell = view.getWidth() / 3f;
        // All events share one down and event time. The first point is a DOWN, later ones are
        // MOVEs, and an UP follows at the last point. With no codes nothing is sent; with one code
        // a DOWN is followed by an UP.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < codes.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            float x = ((codes[i] - 1) % 3 + 0.5f) * cell;
            float y = ((codes[i] - 1) / 3 + 0.5f) * cell;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
            if (i == codes.length - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    /**
     * Advances the main looper's clock by 500 ms, so main-thread work delayed by up to that much
     * runs before the lock state is checked.
     */
    private static void afterFadeOut() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void screenOffWithTheLockOnShowsTheLockWindow() {
        LockLayout lock = lockOn(0);
        assertTrue(lock.isAttachedToWindow());
        assertTrue(lock.findViewById(R.id.mainLayout) != null);
        // no security: the unlock button removes it
        lock.findViewById(R.id.lock_unlock_button).performClick();
        afterFadeOut();
        assertFalse(LockUtil.getInstance().isLockShowing());
        assertFalse(lock.isAttachedToWindow());
    }

    @Test
    public void theLauncherStartsTheLockServiceWhileTheLockIsOn() {
        LauncherPreferences.setLockEnabled(app, true);
        Robolectric.buildActivity(com.privinex.launcher2.Launcher.class).setup();
        boolean started = false;
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            // Launcher setup may start several services, so every recorded start is popped and any
            // one naming LockService passes.
            started |= LockService.class.getName().equals(i.getComponent().getClassName());
        }
        assertTrue(started);
    }

    @Test
    public void noLockWhenTheLockIsOffOrAnotherAppIsHome() {
        setDefaultHome(app, app.getPackageName(), app.getPackageName() + ".Launcher");
        // No setLockEnabled call comes first, so this half expects the lock to be off in fresh
        // preferences; the service is destroyed before the second half builds another.
        screenOff().destroy();
        assertFalse(LockUtil.getInstance().isLockShowing());

        LauncherPreferences.setLockEnabled(app, true);
        setDefaultHome(app, "com.example.home", "com.example.home.Home");
        ServiceController<LockService> service = screenOff();
        assertFalse(LockUtil.getInstance().isLockShowing());
        // the service stopped itself for the other home app and does not start again
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void theStoredPatternUnlocksAndAWrongOneDoesNot() {
        LauncherPreferences.setPatternLockPassword(app, "[(0,0), (0,1), (0,2), (1,2)]");
        LockLayout lock = lockOn(2);
        lock.findViewById(R.id.lock_unlock_button).performClick();
        assertEquals(View.VISIBLE, lock.findViewById(R.id.lock_pattern_panel).getVisibility());
        LockPatternView pattern = (LockPatternView) lock.findViewById(R.id.lock_pattern);

        // Cells 1, 2, 3, 5 end in the centre cell (1,1) instead of (1,2), so the lock stays and
        // the pattern message shows.
        draw(pattern, 1, 2, 3, 5);
        afterFadeOut();
        assertTrue(LockUtil.getInstance().isLockShowing());
        assertEquals(View.VISIBLE, lock.findViewById(R.id.lock_pattern_message).getVisibility());

        draw(pattern, 1, 2, 3, 6);
        afterFadeOut();
        assertFalse(LockUtil.getInstance().isLockShowing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theRescuePatternUnlocksAndTurnsTheSecurityOff() {
        LauncherPreferences.setPatternLockPassword(app, "[(0,0), (0,1), (0,2), (1,2)]");
        LockLayout lock = lockOn(2);
        lock.findViewById(R.id.lock_unlock_button).performClick();
        // Seven cells, the top row, the centre and the bottom row, differ from the stored four yet
        // still remove the lock and start LockSecurityDisabledAlertDialog.
        draw((LockPatternView) lock.findViewById(R.id.lock_pattern), 1, 2, 3, 5, 7, 8, 9);
        afterFadeOut();
        assertFalse(LockUtil.getInstance().isLockShowing());
        assertEquals(LockSecurityDisabledAlertDialog.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theStoredPasswordUnlocksAndAWrongOneDoesNot() {
        LauncherPreferences.setPassword(app, "abcd");
        LockLayout lock = lockOn(1);
        // The phone button opens the password entry and also decides what starts after unlocking,
        // as the last assertion checks.
        lock.findViewById(R.id.lock_phone_button).performClick();
        EditText field = (EditText) lock.findViewById(R.id.lock_password);

        field.setText("abce");
        lock.findViewById(R.id.lock_password_ok).performClick();
        afterFadeOut();
        assertTrue(LockUtil.getInstance().isLockShowing());
        assertEquals(app.getString(R.string.fail_password_mismatch),
                ((TextView) lock.findViewById(R.id.lock_password_message)).getText().toString());

        field.setText("abcd");
        lock.findViewById(R.id.lock_password_ok).performClick();
        afterFadeOut();
        assertFalse(LockUtil.getInstance().isLockShowing());
        // the phone button chose the dialer as the next screen
        assertEquals("android.intent.action.CALL_BUTTON", shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void anIncomingCallUnlocks() {
        LauncherPreferences.setPatternLockPassword(app, "[(0,0), (0,1), (0,2), (1,2)]");
        lockOn(2);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Robolectric's shadow reports the ringing state to registered call-state listeners; no
        // touch is needed, only the 500 ms wait.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "0123");
        afterFadeOut();
        assertFalse(LockUtil.getInstance().isLockShowing());
    }
}
