/*
 * Robolectric tests that drive the home activity end to end. Helpers install fake packages through
 * the shadow package manager, resolve and start Launcher as the home activity, and walk the view
 * tree to read what each tab and the workspace show. collectTags gathers the tags of views of one
 * type in depth-first order. findByTag returns the view that carries a given model object, so a
 * test can click it. Packages and widget providers are set up before startHome, and broadcasts or
 * tab switches are followed by idling the main looper so the launcher's queued work runs before
 * the views are read.
 */
package com.privinex.launcher2;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privinex.launcher2.appwidget.ClockWidgetProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    /** Installs a package with a launchable activity, and a theme activity when theme is set. */
    static void installApp(String pkg, String label, boolean theme) {
        // The package is registered first, so the activity added next belongs to an installed
        // package. The activity shows up as an app through its MAIN/LAUNCHER intent filter, which
        // is what a launcher-style activity query matches.
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(pi);
        ComponentName cn = new ComponentName(pkg, pkg + ".MainActivity");
        ActivityInfo act = shadowOf(app.getPackageManager()).addActivityIfNotPresent(cn);
        act.nonLocalizedLabel = label;
        act.applicationInfo.publicSourceDir = "/nonexistent/" + pkg + ".apk";
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(cn, launcher);
        // With theme set, the same activity also gets the theme action filter with the DEFAULT
        // category. One package then counts both as a launchable app and as a theme.
        if (theme) {
            IntentFilter themes = new IntentFilter("com.privinex.launcehr2.THEMES");
            themes.addCategory(Intent.CATEGORY_DEFAULT);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(cn, themes);
        }
    }

    /**
     * Resolves the HOME intent limited to this app's package and asserts that it lands on Launcher
     * before building it. If the manifest stops routing HOME to Launcher, the test fails here
     * rather than later. setup() takes the activity through create, start and resume and makes it
     * visible.
     */
    static Launcher startHome() {
        Application app = RuntimeEnvironment.getApplication();
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .setPackage(app.getPackageName());
        ResolveInfo ri = app.getPackageManager().resolveActivity(home, 0);
        assertEquals(Launcher.class.getName(), ri.activityInfo.name);
        return Robolectric.buildActivity(Launcher.class, home).setup().get();
    }

    /**
     * Depth-first, parent before children. A matching view's tag is added even when it is null,
     * and children are searched whether or not the parent matched. With View.class, every view's
     * tag is collected.
     */
    private static void collectTags(View v, Class<?> type, List<Object> out) {
        if (type.isInstance(v)) {
            out.add(v.getTag());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectTags(((ViewGroup) v).getChildAt(i), type, out);
            }
        }
    }

    @Test
    public void homeShowsThemeTabWithDefaultAndInstalledThemes() {
        installApp("com.example.theme.blue", "Blue", true);
        Launcher launcher = startHome();

        // The theme tab's cells are tagged with their theme package. The default theme is tagged
        // with a fixed string rather than a package name.
        assertTrue(launcher.isAllAppsVisible());
        List<Object> themes = new ArrayList<Object>();
        collectTags(launcher.findViewById(R.id.theme_view), PagedViewTheme.class, themes);
        assertTrue(themes.toString(), themes.contains("CF.Launcher.Default theme"));
        assertTrue(themes.toString(), themes.contains("com.example.theme.blue"));
        // the gallery cell comes last
        assertEquals(launcher.getString(R.string.theme_gallery_res_package), themes.get(themes.size() - 1));
    }

    @Test
    public void appsTabListsInstalledAppsAndOpensThem() {
        installApp("com.example.notes", "Notes", false);
        Launcher launcher = startHome();
        ((AppsCustomizeTabHost) launcher.findViewById(R.id.apps_customize_pane)).setCurrentTab(AccessibleTabView.ALL);
        // Idling runs the work posted by the tab switch before the paged content is read.
        ShadowLooper.idleMainLooper();

        List<Object> apps = new ArrayList<Object>();
        collectTags(launcher.getAppsCustomizeContent(), View.class, apps);
        // If several AppInfo tags carry the title Notes, the last one in tree order is kept.
        AppInfo notes = null;
        for (Object o : apps) {
            if (o instanceof AppInfo && "Notes".equals(((AppInfo) o).title)) {
                notes = (AppInfo) o;
            }
        }
        assertTrue(apps.toString(), notes != null);
        // The click goes through the paged view's own onClick with the view that carries the tag.
        // The asserts below expect the app to be started and the app history to begin with its
        // package followed by a slash.
        launcher.getAppsCustomizeContent().onClick(findByTag(launcher.getAppsCustomizeContent(), notes));
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals("com.example.notes", started.getComponent().getPackageName());
        assertTrue(LauncherPreferences.getAppHistory(launcher).startsWith("com.example.notes/"));
    }

    @Test
    public void widgetsTabListsTheInstalledWidgets() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The provider is the app's own clock widget receiver, read from the manifest. It is
        // registered with the shadow widget manager before the launcher starts, so the widget tab
        // can list it.
        AppWidgetProviderInfo clock = new AppWidgetProviderInfo();
        clock.provider = new ComponentName(app, ClockWidgetProvider.class);
        clock.providerInfo = app.getPackageManager().getReceiverInfo(clock.provider, 0);
        shadowOf(AppWidgetManager.getInstance(app)).addInstalledProvider(clock);
        Launcher launcher = startHome();
        ((AppsCustomizeTabHost) launcher.findViewById(R.id.apps_customize_pane)).setCurrentTab(AccessibleTabView.WIDGET);
        ShadowLooper.idleMainLooper();

        List<Object> widgets = new ArrayList<Object>();
        collectTags(launcher.findViewById(R.id.apps_widget_content), TextView.class, widgets);
        // Only the first TextView tag is checked, so the clock must be the first widget listed.
        // Its title is expected to be the app's name.
        assertEquals(clock.provider, ((AppInfo) widgets.get(0)).componentName);
        assertEquals(app.getString(R.string.app_name), ((AppInfo) widgets.get(0)).title);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anInstalledShortcutShowsItsOwnIcon() {
        Launcher launcher = startHome();
        // An 8x8 bitmap filled with red; pixel (4,4) lies inside it. Native graphics mode makes
        // the pixel data real, so the colour can be read back from the drawn icon.
        Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        launcher.sendBroadcast(new Intent("com.android.launcher.action.INSTALL_SHORTCUT")
                .putExtra(Intent.EXTRA_SHORTCUT_NAME, "Red").putExtra(Intent.EXTRA_SHORTCUT_ICON, red)
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_DIAL)));
        ShadowLooper.idleMainLooper();

        List<Object> items = new ArrayList<Object>();
        collectTags(launcher.getWorkspace(), TextView.class, items);
        for (Object item : items) {
            // The cast assumes every TextView on the workspace is tagged with a ShortcutItemInfo.
            // Index 1 of getCompoundDrawables is the top drawable, where the icon sits.
            if ("Red".equals(((ShortcutItemInfo) item).title)) {
                TextView shortcut = (TextView) findByTag(launcher.getWorkspace(), item);
                Bitmap drawn = ((BitmapDrawable) shortcut.getCompoundDrawables()[1]).getBitmap();
                assertEquals(Color.RED, drawn.getPixel(4, 4));
                return;
            }
        }
        // Reached only when no tag has the title; the message lists the tags that were found.
        throw new AssertionError("no shortcut: " + items);
    }

    /**
     * Returns the first view in depth-first order whose tag equals the given one, or null. The tag
     * must be non-null because equals is called on it.
     */
    private static View findByTag(View v, Object tag) {
        if (tag.equals(v.getTag())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findByTag(((ViewGroup) v).getChildAt(i), tag);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
