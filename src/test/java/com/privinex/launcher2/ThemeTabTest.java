/*
 * Tests the launcher's theme tab. startLauncher builds a HOME Launcher, waits until theme cells
 * appear and clears the queue of started activities. A cell is then found by the package name in
 * its tag and clicked, and the test checks the resulting intent, the saved theme or the process
 * kill. Other tests install a theme while the launcher runs, wait for the store section to fill
 * from the stub server, or start offline and retry.
 */
package com.privinex.launcher2;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.privinex.stub.LauncherServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The theme tab of the launcher: its theme cells and its store section. */
@RunWith(RobolectricTestRunner.class)
public class ThemeTabTest {

    /**
     * Tag of the default theme's cell, and the fallback value for getThemePackageName.
     */
    private static final String DEFAULT = "CF.Launcher.Default theme";

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        LauncherServer.start();
        // Before each test one extra theme package is installed, and its cell appears in the tab.
        ThemeTestPackages.install(app, "com.example.theme.blue", "Blue", 1000L);
    }

    /**
     * Waits for at least one cell, because the tab fills after setup. The started-activity queue
     * is cleared last, so assertions see only intents caused by clicks.
     */
    private Launcher startLauncher() throws Exception {
        Launcher launcher = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
        ThemeTestPackages.waitFor(() -> !cells(launcher.getWindow().getDecorView()).isEmpty());
        shadowOf(app).clearNextStartedActivities();
        return launcher;
    }

    /**
     * Collects cells depth-first in child order; a cell is added without searching inside it. A
     * tree with no cells gives an empty list.
     */
    private static List<PagedViewTheme> cells(View view) {
        List<PagedViewTheme> found = new ArrayList<PagedViewTheme>();
        if (view instanceof PagedViewTheme) {
            found.add((PagedViewTheme) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(cells(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    /**
     * Cells are matched by tag, which holds the package name. When no cell matches, an
     * AssertionError is thrown instead of returning null.
     */
    private static View cell(Launcher launcher, String packageName) {
        for (PagedViewTheme cell : cells(launcher.getWindow().getDecorView())) {
            if (packageName.equals(cell.getTag())) {
                return cell;
            }
        }
        throw new AssertionError("no cell for " + packageName);
    }

    @Test
    public void tappingThemeCellsSwitchesLaunchesOrOpensTheStore() throws Exception {
        Launcher launcher = startLauncher();

        // An installed theme's cell starts that package's MainActivity.
        cell(launcher, "com.example.theme.blue").performClick();
        assertEquals("com.example.theme.blue.MainActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The gallery cell is tagged with a package name from resources; it opens the store and
        // records the plus button as the entry point.
        cell(launcher, app.getString(R.string.theme_gallery_res_package)).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(ThemeActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("ThemeTabPlusButton", store.getStringExtra("privinex_homee_theme_activity_from"));

        // A non-default theme is saved first, so that clicking the default cell is a real switch
        // that saves the default and kills the process.
        LauncherPreferences.setThemePackageName(app, "com.example.theme.blue");
        cell(launcher, DEFAULT).performClick();
        assertEquals(DEFAULT, LauncherPreferences.getThemePackageName(app, DEFAULT));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void aThemeInstalledWhileTheLauncherRunsAppearsAsACell() throws Exception {
        Launcher launcher = startLauncher();
        // The new package gets a newer APK time (2000 against 1000) than the theme installed in
        // setUp.
        ThemeTestPackages.install(app, "com.example.theme.red", "Red", 2000L);
        // The package-added broadcast makes the running tab add a cell; the main looper is drained
        // before the lookup.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.theme.red")));
        ShadowLooper.idleMainLooper();
        assertNotNull(cell(launcher, "com.example.theme.red"));
    }

    @Test
    public void storeSectionFillsFromTheStoreAndOpensWhatIsTapped() throws Exception {
        Launcher launcher = startLauncher();
        ImageView pickup = (ImageView) launcher.findViewById(R.id.theme_pickup_1);
        ImageView app1 = (ImageView) launcher.findViewById(R.id.recommend_theme_icon_1);
        // Click listeners are attached only after the store data arrives, so all three must be
        // present before any check.
        ThemeTestPackages.waitFor(() -> app1.hasOnClickListeners() && pickup.hasOnClickListeners()
                && launcher.findViewById(R.id.theme_new_3).hasOnClickListeners());

        // The progress bar is GONE once the pickup image has loaded.
        assertEquals(View.GONE, launcher.findViewById(R.id.theme_pickup_progress_bar_1).getVisibility());
        assertNotNull(pickup.getDrawable());
        assertEquals("Petapic", ((TextView) launcher.findViewById(R.id.recommend_theme_text_1)).getText().toString());
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.store_theme_success_view).getVisibility());

        pickup.performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(ThemeStoreWebActivity.class.getName(), page.getComponent().getClassName());
        // The pickup image opens the store page screen with a URL built from theme id 101 and the
        // theme_tab entry.
        assertEquals("http://localhost:18089/store/theme?lang=en&id=101&entry=theme_tab",
                page.getStringExtra("privinex_homee_theme_web_url"));

        app1.performClick();
        // A recommended app opens its store link with the theme tab referrer.
        assertEquals("market://details?id=com.privinex.petapic&referrer=homee_theme_tab",
                shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void offlineTheStoreSectionShowsTheFailedViewUntilRetried() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the current network so it can be restored for the retry.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Launcher launcher = startLauncher();
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.store_theme_failed_view).getVisibility());
        // Offline, the success view is INVISIBLE rather than GONE, so it keeps its space.
        assertEquals(View.INVISIBLE, launcher.findViewById(R.id.store_theme_success_view).getVisibility());

        shadowOf(cm).setActiveNetworkInfo(online);
        // With the network restored, the store button loads the section again and turns the
        // success view visible.
        launcher.findViewById(R.id.store_button_on_theme_page).performClick();
        ThemeTestPackages.waitFor(() ->
                launcher.findViewById(R.id.store_theme_success_view).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, launcher.findViewById(R.id.store_theme_failed_view).getVisibility());
    }
}
