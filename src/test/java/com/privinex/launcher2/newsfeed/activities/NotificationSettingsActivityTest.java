/*
 * Tests the report notification settings. The evening slot starts at 18:00, and clicking it starts
 * the time picker screen. Picking the third of its four rows stores 20:00 with id 20 and leaves
 * the morning value at 6:00. A second test taps the on/off row three times and checks that both
 * the switch and the stored selected_on_off flag follow each tap.
 */
package com.privinex.launcher2.newsfeed.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.privinex.launcher2.newsfeed.customviews.ReportOnOffSwitcher;
import com.privinex.launcher2.newsfeed.customviews.ReportTimePreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.trilltrill.newsfeed.R;

@RunWith(RobolectricTestRunner.class)
public class NotificationSettingsActivityTest {

    @Test
    public void theEveningTimeIsPickedForTheEveningSlot() {
        NotificationSettingsActivity settings = Robolectric.buildActivity(NotificationSettingsActivity.class)
                .setup().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(settings);
        assertEquals("18:00", prefs.getString("selected_pm", ""));
        // Passing the selected_pm preference to onPreferenceTreeClick is what starts the picker,
        // which is then found by its class.
        settings.onPreferenceTreeClick(settings.getPreferenceScreen(), settings.findPreference("selected_pm"));
        Intent picker = NewsScreens.started(settings, ReportTimePreference.class);

        ReportTimePreference times = Robolectric.buildActivity(ReportTimePreference.class, picker).setup().get();
        ListView rows = (ListView) times.findViewById(android.R.id.list);
        // Rows become views only after layout runs on the main looper, so the test waits until all
        // four time rows exist.
        NewsScreens.waitFor(() -> rows.getChildCount() == 4);
        // Index 2 is the third row, which the assertions tie to 20:00 and id 20.
        rows.getChildAt(2).performClick();
        assertEquals("20:00", prefs.getString("selected_pm", ""));
        assertEquals("20", prefs.getString("selected_pm_id", ""));
        assertEquals("6:00", prefs.getString("selected_am", ""));
    }

    @Test
    public void theReportSwitchKeepsWhatEachTapSets() {
        NotificationSettingsActivity settings = Robolectric.buildActivity(NotificationSettingsActivity.class)
                .setup().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(settings);
        final ListView list = settings.getListView();
        NewsScreens.waitFor(() -> list.getChildCount() > 0);
        // The sequence true, false, true checks both directions of the toggle, and that a tap
        // after turning it off takes effect again. The first expected value of true means the
        // switch starts off.
        for (boolean expected : new boolean[] {true, false, true}) {
            list.performItemClick(list.getChildAt(0), 0, 0);
            // the row is bound again with the new state
            NewsScreens.waitFor(() -> ((ReportOnOffSwitcher) list.getChildAt(0).findViewById(R.id.pref_switch))
                    .isChecked() == expected);
            // Idling the looper once more lets any pending preference write run before the value
            // is read back.
            shadowOf(Looper.getMainLooper()).idle();
            // The default is the opposite of the expected value, so a missing key fails instead of
            // passing by chance.
            assertEquals(expected, prefs.getBoolean("selected_on_off", !expected));
        }
    }
}
