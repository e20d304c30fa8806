/*
 * Checks the suggestion dialogs built on HomeeDialog by clicking their buttons and reading the
 * start that follows. Preferences and the feature-flag counter are inspected afterwards to see
 * what each button or call left behind. The countdown test calls the static entry point repeatedly
 * and reads lastStarted after each call; since that drains, each check sees only that call's
 * start.
 */
package com.privinex.launcher2.dialog;

import android.content.Intent;

import com.privinex.launcher2.FeatureFlags;
import com.privinex.launcher2.LauncherPreferences;
import com.privinex.launcher2.R;
import com.privinex.launcher2.auxiliary.BrowserSelectActivity;
import com.privinex.launcher2.auxiliary.HelperApps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The one-button suggestion dialogs (HomeeDialog and its subclasses). */
@RunWith(RobolectricTestRunner.class)
public class SuggestDialogsTest extends HelperApps {

    @Test
    public void browserSuggestionRemembersTheAcceptAndOpensTheStoreOrLaterThePicker() {
        BrowserSuggestDialog dialog = Robolectric.buildActivity(BrowserSuggestDialog.class).setup().get();
        dialog.findViewById(R.id.positive_button).performClick();
        // Accepting stores a fixed value under the setting key and opens the store URL with a
        // referrer appended.
        assertEquals(app.getString(R.text.browser_suggest_setting_value), LauncherPreferences.getStringForKey(app, app.getString(R.text.browser_suggest_setting_key)));
        assertEquals(app.getString(R.text.browser_suggest_store_url) + "&referrer=homee_dock_icon", HelperApps.lastStarted().getDataString());
        assertTrue(dialog.isFinishing());

        // A fresh dialog is built for the later path because the first one has already finished.
        dialog = Robolectric.buildActivity(BrowserSuggestDialog.class).setup().get();
        dialog.findViewById(R.id.later_button).performClick();
        assertEquals(BrowserSelectActivity.class.getName(), HelperApps.lastStarted().getComponent().getClassName());
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void portalSuggestionOpensThePortalPageThroughThePicker() {
        YTopSuggestDialog dialog = Robolectric.buildActivity(YTopSuggestDialog.class).setup().get();
        dialog.findViewById(R.id.later_button).performClick();
        Intent picker = HelperApps.lastStarted();
        assertEquals(BrowserSelectActivity.class.getName(), picker.getComponent().getClassName());
        // The portal page reaches the picker in EXTRA_URL.
        assertEquals("http://www.yahoo.co.jp/", picker.getStringExtra("EXTRA_URL"));
    }

    @Test
    public void smartToolSuggestionShowsOnTheThirdCallUnlessTheToolIsInstalled() {
        // The first two calls start nothing, the third starts the dialog and a fourth starts
        // nothing again, so the countdown fires once.
        SmartToolSuggestDialog.showAfterCountdown();
        SmartToolSuggestDialog.showAfterCountdown();
        assertNull(HelperApps.lastStarted());
        SmartToolSuggestDialog.showAfterCountdown();
        assertEquals(SmartToolSuggestDialog.class.getName(), HelperApps.lastStarted().getComponent().getClassName());
        SmartToolSuggestDialog.showAfterCountdown();
        assertNull(HelperApps.lastStarted());

        // The counter is set to 1 so the next call would be due, but with the tool installed
        // nothing starts and the counter ends at 0.
        FeatureFlags.setInt(FeatureFlags.SMART_TOOL_COUNTDOWN, 1);
        String tool = app.getString(R.text.smart_tool_package_name);
        HelperApps.install(tool, tool + ".Main", "Tool");
        SmartToolSuggestDialog.showAfterCountdown();
        assertNull(HelperApps.lastStarted());
        assertEquals(0, FeatureFlags.getInt(FeatureFlags.SMART_TOOL_COUNTDOWN).intValue());
    }
}
