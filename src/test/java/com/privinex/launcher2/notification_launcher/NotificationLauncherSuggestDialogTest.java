/*
 * Checks the suggestion flow. The first call to NotificationLauncherSuggestDialog.showIfNeeded
 * schedules the suggestion screen to start within three seconds, and later calls schedule nothing.
 * The positive button on the suggestion and on NotificationLauncherGuide opens
 * HomeeSettingActivity.
 */
package com.privinex.launcher2.notification_launcher;

import android.app.Application;
import android.content.Intent;

import com.privinex.launcher2.HomeeSettingActivity;
import com.privinex.launcher2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationLauncherSuggestDialogTest {

    @Test
    public void suggestionShowsOnceAfterADelay_andLeadsToTheSettings() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        assertTrue(NotificationLauncherSuggestDialog.showIfNeeded());
        // The second call returns false, and the queue left empty after the delay shows it
        // scheduled no second start.
        assertFalse(NotificationLauncherSuggestDialog.showIfNeeded());
        // Nothing has started before the main looper runs, so the start is posted with a delay,
        // not made at once.
        assertNull(shadowOf(app).getNextStartedActivity());
        // Running three seconds of the main looper's posted work releases the delayed start.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        Intent suggest = shadowOf(app).getNextStartedActivity();
        assertEquals(NotificationLauncherSuggestDialog.class.getName(), suggest.getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());

        NotificationLauncherSuggestDialog dialog =
                Robolectric.buildActivity(NotificationLauncherSuggestDialog.class, suggest).setup().get();
        dialog.findViewById(R.id.positive_button).performClick();
        assertEquals(HomeeSettingActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The same click also finishes the dialog.
        assertTrue(dialog.isFinishing());

        NotificationLauncherGuide guide = Robolectric.buildActivity(NotificationLauncherGuide.class).setup().get();
        guide.findViewById(R.id.positive_button).performClick();
        assertEquals(HomeeSettingActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
