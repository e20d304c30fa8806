package com.privinex.launcher2.auxiliary;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;

import com.privinex.launcher2.Launcher;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Installs apps and starts the home screen for the helper screens' tests; as their base class it
 * gives each test a fresh start: no running launcher, no activity starts recorded.
 */
public abstract class HelperApps {

    protected final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void forgetHomeAndStarts() {
        Launcher.instance = null;
        drain();
    }

    /** Installs pkg with one launchable activity of the given class; returns its component. */
    public static ComponentName install(String pkg, String activity, String label) {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationInfo ai = new ApplicationInfo();
        ai.packageName = pkg;
        ai.publicSourceDir = ai.sourceDir = "/nonexistent/" + pkg + ".apk";
        ai.flags = ApplicationInfo.FLAG_INSTALLED;
        ActivityInfo act = new ActivityInfo();
        act.packageName = pkg;
        act.name = activity;
        act.nonLocalizedLabel = label;
        act.applicationInfo = ai;
        act.exported = true;
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = ai;
        shadowOf(app.getPackageManager()).installPackage(pi);
        // added after the package, so that the activity can take intent filters
        shadowOf(app.getPackageManager()).addOrUpdateActivity(act);
        shadowOf(app.getPackageManager()).setApplicationIcon(pkg, new ColorDrawable(0xff3aa757));
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        ComponentName cn = new ComponentName(pkg, activity);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(cn, filter);
        return cn;
    }

    /** Installs pkg, labelled, with a launchable pkg.Main, installed and last updated at time. */
    public static void install(String pkg, String label, long time) {
        install(pkg, pkg + ".Main", label);
        PackageInfo pi = shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(pkg);
        pi.firstInstallTime = pi.lastUpdateTime = time;
        pi.applicationInfo.nonLocalizedLabel = label;
    }

    /** Starts the home screen as the HOME intent does. */
    public static Launcher startHome() {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        return Robolectric.buildActivity(Launcher.class, home).setup().get();
    }

    /** Takes every activity start recorded so far, oldest first. */
    public static List<Intent> drain() {
        List<Intent> started = new ArrayList<Intent>();
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            started.add(i);
        }
        return started;
    }

    /** The activity started last since the previous drain, or null. */
    public static Intent lastStarted() {
        List<Intent> started = drain();
        return started.isEmpty() ? null : started.get(started.size() - 1);
    }
}
