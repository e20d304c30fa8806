package com.privinex.launcher2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;

import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support for the theme tests: installs theme packages in the package manager and waits for
 * the work the app does on other threads.
 */
public final class ThemeTestPackages {

    private ThemeTestPackages() {
    }

    /**
     * Installs a theme package: its main activity answers the launcher's theme action and starts
     * the app; its APK file has the given age; its resources hold the given values, named as
     * "type/name" followed by the value (an Integer, a Boolean, or a colour Integer for a
     * drawable).
     */
    public static void install(Context context, String packageName, String label, long apkTime,
            Object... values) throws IOException {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        File apk = File.createTempFile(packageName, ".apk");
        apk.deleteOnExit();
        apk.setLastModified(apkTime);
        info.applicationInfo.sourceDir = apk.getPath();
        info.applicationInfo.publicSourceDir = apk.getPath();
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        pm.installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".MainActivity");
        pm.addActivityIfNotPresent(main);
        IntentFilter theme = new IntentFilter("com.privinex.launcehr2.THEMES");
        theme.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(main, theme);
        IntentFilter launch = new IntentFilter(Intent.ACTION_MAIN);
        launch.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launch);
        ShadowPackageManager.resources.put(packageName, new ThemeResourceTable(context.getResources(), values));
    }

    /** Lets the main looper run until the condition holds, for at most 10 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** The resources of a theme package: a table of named values. */
    static final class ThemeResourceTable extends Resources {
        private final List<String> names = new ArrayList<String>();
        private final List<Object> values = new ArrayList<Object>();

        ThemeResourceTable(Resources base, Object... namesAndValues) {
            super(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration());
            for (int i = 0; i < namesAndValues.length; i += 2) {
                names.add((String) namesAndValues[i]);
                values.add(namesAndValues[i + 1]);
            }
        }

        @Override
        public int getIdentifier(String name, String type, String packageName) {
            int i = names.indexOf(type + "/" + name);
            return i < 0 ? 0 : 0x7e010000 + i;
        }

        private Object value(int id) {
            int i = id - 0x7e010000;
            if (i < 0 || i >= values.size()) {
                throw new NotFoundException("#" + Integer.toHexString(id));
            }
            return values.get(i);
        }

        @Override
        public int getInteger(int id) {
            return (Integer) value(id);
        }

        @Override
        public boolean getBoolean(int id) {
            return (Boolean) value(id);
        }

        @Override
        public Drawable getDrawable(int id, Theme theme) {
            return new ColorDrawable((Integer) value(id));
        }
    }
}
