/*
 * Presents a device with no default home app and checks the screens that ask the user to pick one.
 * Setup makes the system chooser the answer to the HOME intent and discards activity starts
 * recorded earlier. Each test then builds an activity, acts on it and reads the last recorded
 * start.
 */
package com.privinex.launcher2.auxiliary;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.widget.CheckBox;

import com.privinex.launcher2.LauncherPreferences;
import com.privinex.launcher2.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Default-home solicitation when the device has no default home app (the system chooser answers HOME). */
@RunWith(RobolectricTestRunner.class)
public class DefaultHomeTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Answering HOME with the platform's ResolverActivity rather than an app is how the test
        // presents a device on which no home app has been chosen.
        Intent home = new Intent().setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo chooser = new ResolveInfo();
        chooser.activityInfo = new ActivityInfo();
        chooser.activityInfo.packageName = "android";
        chooser.activityInfo.name = "com.android.internal.app.ResolverActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(home, chooser);
        // Clears starts left from earlier work so lastStarted sees only starts made by this test.
        HelperApps.drain();
    }

    @Test
    public void changeScreenLeadsToTheSolicitationAndKeepsItsTip() {
        ActivityController<ChangeDefaultHomeAppActivity> controller =
                Robolectric.buildActivity(ChangeDefaultHomeAppActivity.class).setup();
        assertEquals(DefaultHomeAppSolicitationActivity.class.getName(),
                HelperApps.lastStarted().getComponent().getClassName());
        ((CheckBox) controller.get().findViewById(R.id.checkBox_tips)).performClick();
        // The preference is read only after pause, so the tip's checked state must already be
        // stored by the time onPause has run.
        controller.pause();
        assertTrue(LauncherPreferences.isChangeDefaultCheckbox(app));
    }

    @Test
    public void solicitationButtonAsksForTheHomeApp() {
        DefaultHomeAppSolicitationActivity screen =
                Robolectric.buildActivity(DefaultHomeAppSolicitationActivity.class).setup().get();
        screen.findViewById(R.id.default_home_solication_image_btn).performClick();
        assertTrue(screen.isFinishing());
        // The button must both finish the screen and start an intent that carries the HOME
        // category.
        assertTrue(HelperApps.lastStarted().hasCategory(Intent.CATEGORY_HOME));
    }
}
