package com.privinex.launcher2;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
        if (theme) {
            IntentFilter themes = new IntentFilter("com.privinex.launcehr2.THEMES");
            themes.addCategory(Intent.CATEGORY_DEFAULT);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(cn, themes);
        }
    }

    static Launcher startHome() {
        Application app = RuntimeEnvironment.getApplication();
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .setPackage(app.getPackageName());
        ResolveInfo ri = app.getPackageManager().resolveActivity(home, 0);
        assertEquals(Launcher.class.getName(), ri.activityInfo.name);
        return Robolectric.buildActivity(Launcher.class, home).setup().get();
    }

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
        ShadowLooper.idleMainLooper();

        List<Object> apps = new ArrayList<Object>();
        collectTags(launcher.getAppsCustomizeContent(), View.class, apps);
        AppInfo notes = null;
        for (Object o : apps) {
            if (o instanceof AppInfo && "Notes".equals(((AppInfo) o).title)) {
                notes = (AppInfo) o;
            }
        }
        assertTrue(apps.toString(), notes != null);
        launcher.getAppsCustomizeContent().onClick(findByTag(launcher.getAppsCustomizeContent(), notes));
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals("com.example.notes", started.getComponent().getPackageName());
        assertTrue(LauncherPreferences.getAppHistory(launcher).startsWith("com.example.notes/"));
    }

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
