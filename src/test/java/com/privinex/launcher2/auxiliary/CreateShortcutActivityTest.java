/*
 * Drives the shortcut creation screen with fake installed apps and checks both what it writes and
 * its cap. Apps are installed before the activity is built so its list can include them. Rows are
 * checked by clicking their check boxes, the create button is pressed, and the favorites table is
 * then queried through the content resolver. The second test checks eleven apps to go past the
 * limit of ten and watches the button and the counter text.
 */
package com.privinex.launcher2.auxiliary;

import android.app.Application;
import android.database.Cursor;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.privinex.launcher2.LauncherSettings;
import com.privinex.launcher2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Shortcut creation: the checked apps (at most 10) become desktop items of the favorites table. */
@RunWith(RobolectricTestRunner.class)
public class CreateShortcutActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static CreateShortcutActivity startWithApps(int count) {
        for (int i = 0; i < count; i++) {
            // Labels follow the index, so index 0 is App A, 2 is App C and 10 is App K; package
            // names differ per index so each install is a separate app.
            HelperApps.install("com.example.app" + i, "com.example.app" + i + ".Main", "App " + (char) ('A' + i));
        }
        return Robolectric.buildActivity(CreateShortcutActivity.class).setup().get();
    }

    private static void check(CreateShortcutActivity screen, int position) {
        // getView with a null convertView inflates a fresh row for the position, and clicking that
        // row's check box is what toggles the position in the adapter.
        ListView list = (ListView) screen.findViewById(R.id.check_list);
        ((CheckBox) list.getAdapter().getView(position, null, list).findViewById(R.id.check_box)).performClick();
    }

    @Test
    public void checkedAppsBecomeShortcutsInFreeDesktopCells() {
        CreateShortcutActivity screen = startWithApps(3);
        check(screen, 0);
        check(screen, 2);
        // With 2 of the 10 allowed apps checked, the counter text is formatted with 10 − 2 = 8.
        assertEquals(String.format(screen.getString(R.string.nexus_visible_num_text), 8),
                ((TextView) screen.findViewById(R.id.nexus_visible_num_text)).getText().toString());
        screen.findViewById(R.id.create_btn).performClick();
        assertTrue(screen.isFinishing());
        // Runs work posted to the main looper, so rows written after the click are in the table
        // before the query reads it.
        ShadowLooper.idleMainLooper();

        Set<String> titles = new HashSet<String>();
        Set<String> cells = new HashSet<String>();
        Cursor c = app.getContentResolver().query(LauncherSettings.CONTENT_URI,
                new String[] {"title", "itemType", "screen", "cellX", "cellY", "icon"}, "itemType = ?",
                new String[] {"1"}, null);
        while (c.moveToNext()) {
            titles.add(c.getString(0));
            cells.add(c.getInt(2) + "/" + c.getInt(3) + "/" + c.getInt(4));
            assertTrue(c.getBlob(5).length > 0);
        }
        c.close();
        assertEquals(new HashSet<String>(java.util.Arrays.asList("App A", "App C")), titles);
        // Two distinct cell keys for the two shortcuts mean no desktop cell was used twice.
        assertEquals(2, cells.size());
    }

    @Test
    public void moreThanTenCheckedAppsAreRefused() {
        CreateShortcutActivity screen = startWithApps(11);
        for (int i = 0; i < 10; i++) {
            check(screen, i);
        }
        assertTrue(screen.findViewById(R.id.create_btn).isEnabled());
        check(screen, 10);
        assertFalse(screen.findViewById(R.id.create_btn).isEnabled());
        // Eleven checked against a cap of ten gives 11 − 10 = 1 in the over-limit warning.
        assertEquals(String.format(screen.getString(R.string.nexus_warning_over), 1),
                ((TextView) screen.findViewById(R.id.nexus_visible_num_text)).getText().toString());
    }
}
