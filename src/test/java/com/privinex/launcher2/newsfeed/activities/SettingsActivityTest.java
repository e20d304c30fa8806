/*
 * Tests the settings screen. Confirming the clear-cache dialog must end in a toast showing
 * clear_cache_finish. The selected_report preference brings in NotificationSettingsFragment, whose
 * row 2 starts the time picker for selected_am. Back then pops that fragment without finishing the
 * activity, and the second test checks this still holds after the activity is recreated.
 */
package com.privinex.launcher2.newsfeed.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.privinex.launcher2.newsfeed.customviews.ReportTimePreference;
import com.privinex.launcher2.newsfeed.fragments.NotificationSettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import jp.trilltrill.newsfeed.R;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void settingsClearTheCacheAndOpenTheReportSettings() {
        final SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.onPreferenceTreeClick(settings.getPreferenceScreen(), settings.findPreference("cache_setting"));
        // The confirm dialog is the latest one, shown by the click above. Its ok button starts the
        // clearing, which ends asynchronously, so the test waits for a toast.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.ok_button).performClick();
        NewsScreens.waitFor(() -> ShadowToast.getLatestToast() != null);
        // The toast uses a custom view, so its text is read from the toast_message view inside it.
        assertEquals(settings.getString(R.string.clear_cache_finish), ((TextView) ShadowToast.getLatestToast()
                .getView().findViewById(R.id.toast_message)).getText().toString());

        settings.onPreferenceTreeClick(settings.getPreferenceScreen(), settings.findPreference("selected_report"));
        // The fragment is swapped in through the fragment manager, which runs asynchronously, so
        // the test waits until android.R.id.content holds it.
        NewsScreens.waitFor(() -> settings.getFragmentManager().findFragmentById(android.R.id.content)
                instanceof NotificationSettingsFragment);
        // the morning delivery row opens the time picker for its key
        ListView rows = (ListView) settings.getFragmentManager().findFragmentById(android.R.id.content)
                .getView().findViewById(android.R.id.list);
        NewsScreens.waitFor(() -> rows.getAdapter() != null);
        // Position 2 is the row index; the view argument is not needed for the click to reach the
        // listener.
        rows.performItemClick(null, 2, 0);
        assertEquals("selected_am", NewsScreens.started(settings, ReportTimePreference.class)
                .getStringExtra("selected_key"));
        // Back must empty the fragment back stack and leave the activity running.
        settings.onBackPressed();
        NewsScreens.waitFor(() -> settings.getFragmentManager().getBackStackEntryCount() == 0);
        assertTrue(!settings.isFinishing());
    }

    @Test
    public void backClosesTheReportSettingsAfterTheScreenIsRecreated() {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        final SettingsActivity settings = controller.get();
        settings.onPreferenceTreeClick(settings.getPreferenceScreen(), settings.findPreference("selected_report"));
        NewsScreens.waitFor(() -> settings.getFragmentManager().getBackStackEntryCount() == 1);

        // recreate destroys the activity and creates it again. The back stack entry made above
        // must come back, so that back pops it instead of finishing the activity.
        final SettingsActivity recreated = controller.recreate().get();
        recreated.onBackPressed();
        NewsScreens.waitFor(() -> recreated.getFragmentManager().getBackStackEntryCount() == 0);
        assertTrue(!recreated.isFinishing());
    }
}
