/*
 * Keeps two lists for the launcher. allApps is rebuilt from the package manager's launcher
 * activities, with each app's lock flag and install time, and is then sorted by the chosen
 * setting. The static workspaceItems is read from the favorites table through the content
 * resolver. initialize must run first: it records the Launcher weakly, then loads the apps and
 * then the desktop. Package and locale broadcasts drop cached icons and ask that Launcher to
 * refresh, while the static delete and move helpers change a table row and the in-memory item
 * together.
 */
package com.privinex.launcher2;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.privinex.launcher2.auxiliary.AppLockSettingActivity;

import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * The launcher's data: the launchable apps (all-apps list) and the items on the desktop pages
 * (favorites table). As a receiver it reloads the apps when packages or the locale change.
 */
public class LauncherModel extends BroadcastReceiver {

    /**
     * The desktop grid is a fixed 4 by 4, handed out by getCellCountX and getCellCountY.
     */
    private static final int CELL_COUNT_X = 4;
    private static final int CELL_COUNT_Y = 4;

    /** Sort types of the all-apps list, as HomeeSettingActivity lists them. */
    static final int SORT_APPEND = 0;
    /**
     * Compared by sortApps; any value other than SORT_FREQUENCY and SORT_NEW falls back to install
     * order.
     */
    static final int SORT_FREQUENCY = 1;
    static final int SORT_NEW = 2;

    private final LauncherApplication app;
    private final AppIconCache iconCache;
    /**
     * Weak, so the model does not keep a destroyed Launcher alive; it is null until initialize
     * runs, and onReceive then skips the refresh.
     */
    private WeakReference<Launcher> launcherRef;
    /**
     * Rebuilt in place by loadAllApps, and getAllApps returns this same list, so callers see each
     * reload.
     */
    private final ArrayList<AppInfo> allApps = new ArrayList<AppInfo>();
    /**
     * Static, so every LauncherModel and the static delete and move helpers share it.
     */
    private static final ArrayList<ShortcutItemInfo> workspaceItems = new ArrayList<ShortcutItemInfo>();

    public LauncherModel(LauncherApplication app, AppIconCache iconCache) {
        this.app = app;
        this.iconCache = iconCache;
    }

    void initialize(Launcher launcher, LauncherApplication application) {
        // Recorded before loading so that a later broadcast can reach this launcher.
        launcherRef = new WeakReference<Launcher>(launcher);
        loadAllApps();
        loadWorkspace(application);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // On a locale or configuration change, every cached icon is dropped.
        if (Intent.ACTION_LOCALE_CHANGED.equals(action)
                || Intent.ACTION_CONFIGURATION_CHANGED.equals(action)) {
            iconCache.clearCache();
        } else if (intent.getData() != null) {
            // Package broadcasts carry a package: URI whose scheme-specific part is the package
            // name, so only that package's activities lose their cached icons.
            String pkg = intent.getData().getSchemeSpecificPart();
            // Walks a copy, so the loop is not disturbed if allApps is rebuilt meanwhile.
            for (AppInfo info : new ArrayList<AppInfo>(allApps)) {
                if (info.componentName.getPackageName().equals(pkg)) {
                    iconCache.removeFromCache(info.componentName);
                }
            }
        }
        // The refresh runs for every broadcast, including the cache-only cases above.
        Launcher launcher = launcherRef == null ? null : launcherRef.get();
        if (launcher != null) {
            launcher.refreshAllApps();
        }
    }

    /** The launchable apps, in the sort order that the settings chose. */
    public ArrayList getAllApps() {
        return allApps;
    }

    /** Reads the launchable activities again, keeping each app's lock, and sorts them. */
    void loadAllApps() {
        PackageManager pm = app.getPackageManager();
        Intent main = new Intent(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        // Only MAIN/LAUNCHER activities are listed; an app with two such activities gives two
        // entries.
        List<ResolveInfo> infos = pm.queryIntentActivities(main, 0);
        // Lock entries are matched against ComponentName.toString(), so they must be stored in
        // that exact form.
        List locked = AppLockSettingActivity.loadLockedApps(app);
        // One map is shared by every fillItemInfo call of this pass.
        HashMap labels = new HashMap();
        allApps.clear();
        for (ResolveInfo ri : infos) {
            AppInfo info = new AppInfo(getComponentName(ri));
            iconCache.fillItemInfo(info, ri, labels);
            info.locked = locked.contains(info.componentName.toString());
            try {
                // If the package vanished between the query and this call, the exception is
                // swallowed and firstInstallTime keeps its initial value, which then places the
                // app in the install sorts.
                info.firstInstallTime = pm.getPackageInfo(ri.activityInfo.packageName, 0).firstInstallTime;
            } catch (PackageManager.NameNotFoundException e) {
            }
            allApps.add(info);
        }
        // The sort type and launch history are read from preferences on each load, so a changed
        // setting shows at the next reload.
        sortApps(allApps, LauncherPreferences.getAllAppsSortType(app),
                LauncherPreferences.getAppHistory(app));
    }

    /** The installed app widgets, each with its label and its preview (or else its icon). */
    ArrayList getWidgets() {
        ArrayList<AppInfo> widgets = new ArrayList<AppInfo>();
        for (AppWidgetProviderInfo provider : AppWidgetManager.getInstance(app).getInstalledProviders()) {
            AppInfo info = new AppInfo(provider.provider);
            info.title = provider.loadLabel(app.getPackageManager());
            // The preview is preferred; a provider without one falls back to its icon.
            Drawable preview = provider.loadPreviewImage(app, 0);
            info.iconBitmap = Utilities.createIconBitmap(preview != null ? preview : provider.loadIcon(app, 0), app);
            widgets.add(info);
        }
        return widgets;
    }

    /**
     * Append order is the install order, new puts the latest install first, frequency puts the
     * apps opened most often (by the launch history) first. Ties keep the title order.
     */
    static void sortApps(List<AppInfo> apps, int sortType, String history) {
        // Counts one launch per history line. Example: history "a\nb\na" gives a=2 and b=1;
        // entries must be ComponentName.flattenToShortString() values to match count below.
        final HashMap<String, Integer> launches = new HashMap<String, Integer>();
        for (String entry : history.split("\n")) {
            Integer n = launches.get(entry);
            launches.put(entry, n == null ? 1 : n + 1);
        }
        // Sorts by title first, case-insensitively; Collections.sort is stable, so the second sort
        // keeps this title order among equal keys.
        Collections.sort(apps, new Comparator<AppInfo>() {
            public int compare(AppInfo a, AppInfo b) {
                return String.valueOf(a.title).compareToIgnoreCase(String.valueOf(b.title));
            }
        });
        if (sortType == SORT_FREQUENCY) {
            Collections.sort(apps, new Comparator<AppInfo>() {
                public int compare(AppInfo a, AppInfo b) {
                    // Descending count: an app opened 5 times comes before one opened 2 times, and
                    // apps never opened count 0 and go last.
                    return count(b) - count(a);
                }

                private int count(AppInfo info) {
                    Integer n = launches.get(info.componentName.flattenToShortString());
                    return n == null ? 0 : n;
                }
            });
        } else {
            // sign reverses the order for SORT_NEW. Example: install times 100, 300, 200 give 100,
            // 200, 300 for append and 300, 200, 100 for new.
            final int sign = sortType == SORT_NEW ? -1 : 1;
            Collections.sort(apps, new Comparator<AppInfo>() {
                public int compare(AppInfo a, AppInfo b) {
                    return sign * Long.compare(a.firstInstallTime, b.firstInstallTime);
                }
            });
        }
    }

    /** Reads the desktop items from the favorites table, loading the default layout once. */
    void loadWorkspace(LauncherApplication application) {
        ContentResolver resolver = application.getContentResolver();
        // The first query creates the database, which marks the default layout as still to load.
        Cursor c = resolver.query(LauncherSettings.CONTENT_URI, null, null, null, null);
        LauncherProvider provider = application.getProvider();
        // Without the provider, the first cursor is read as it is; with it, that cursor is closed
        // and the table is queried again so that default rows loaded in between are included.
        if (provider != null && c != null) {
            c.close();
            provider.loadDefaultWorkspaceIfNeeded();
            c = resolver.query(LauncherSettings.CONTENT_URI, null, null, null, null);
        }
        // Cleared even when the query fails, so a failed load leaves an empty desktop rather than
        // stale items.
        workspaceItems.clear();
        if (c == null) {
            return;
        }
        try {
            while (c.moveToNext()) {
                ShortcutItemInfo info = new ShortcutItemInfo();
                // getColumnIndexOrThrow throws if a column is missing, and finally still closes
                // the cursor.
                info.id = c.getLong(c.getColumnIndexOrThrow("_id"));
                info.title = c.getString(c.getColumnIndexOrThrow("title"));
                try {
                    String uri = c.getString(c.getColumnIndexOrThrow("intent"));
                    // A null or unparsable intent string leaves the item's intent unset instead of
                    // ending the load.
                    info.intent = uri == null ? null : Intent.parseUri(uri, 0);
                } catch (URISyntaxException e) {
                }
                info.container = c.getInt(c.getColumnIndexOrThrow("container"));
                info.screen = c.getInt(c.getColumnIndexOrThrow("screen"));
                info.cellX = c.getInt(c.getColumnIndexOrThrow("cellX"));
                info.cellY = c.getInt(c.getColumnIndexOrThrow("cellY"));
                info.spanX = c.getInt(c.getColumnIndexOrThrow("spanX"));
                info.spanY = c.getInt(c.getColumnIndexOrThrow("spanY"));
                info.itemType = c.getInt(c.getColumnIndexOrThrow("itemType"));
                info.icon = loadShortcutIcon(c);
                workspaceItems.add(info);
            }
        } finally {
            c.close();
        }
    }

    /** The icon a row stores: its bitmap, or its resource in a package; null for none. */
    private Bitmap loadShortcutIcon(Cursor c) {
        byte[] data = c.getBlob(c.getColumnIndexOrThrow("icon"));
        String pkg = c.getString(c.getColumnIndexOrThrow("iconPackage"));
        // A stored bitmap wins over a resource; decodeByteArray gives null for bytes it cannot
        // decode.
        if (data != null) {
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } else if (pkg != null) {
            try {
                Resources res = app.getPackageManager().getResourcesForApplication(pkg);
                // With null type and package, getIdentifier needs the full package:type/name form;
                // an unknown name gives 0, and getDrawable(0) then throws into the catch below.
                int id = res.getIdentifier(c.getString(c.getColumnIndexOrThrow("iconResource")), null, null);
                return Utilities.createIconBitmap(res.getDrawable(id), app);
            } catch (Exception e) {
                // the package or its resource is gone: the app's icon stands in
            }
        }
        // Reached when there is no blob and no package, or when the resource lookup failed.
        return null;
    }

    public static ArrayList getWorkspaceItems() {
        return workspaceItems;
    }

    public static int getCellCountX() {
        return CELL_COUNT_X;
    }

    public static int getCellCountY() {
        return CELL_COUNT_Y;
    }

    public static ComponentName getComponentName(ResolveInfo info) {
        // Takes the package from the application info and the class from the activity name, which
        // together identify the exact activity.
        return new ComponentName(info.activityInfo.applicationInfo.packageName,
                info.activityInfo.name);
    }

    public static void deleteItemFromDatabase(Context context, ShortcutItemInfo item) {
        // Deletes the row by its _id URI, then removes the item from workspaceItems; that removal
        // uses equals.
        context.getContentResolver().delete(LauncherSettings.getContentUri(item.id), null, null);
        workspaceItems.remove(item);
    }

    public static void moveItemInDatabase(Context context, ShortcutItemInfo item, int screen,
            int cellX, int cellY) {
        // Updates the item in memory, then the row; only the three position columns are written,
        // so spans and container stay as stored.
        item.screen = screen;
        item.cellX = cellX;
        item.cellY = cellY;
        ContentValues values = new ContentValues();
        values.put("screen", screen);
        values.put("cellX", cellX);
        values.put("cellY", cellY);
        ContentResolver resolver = context.getContentResolver();
        resolver.update(LauncherSettings.getContentUri(item.id), values, null, null);
    }

    /** The icon of the activity an intent names, or the default icon. */
    Bitmap getIcon(Intent intent) {
        return iconCache.getIconForIntent(intent);
    }

    public static Drawable getAppIcon(Context context, AppInfo info) {
        // Wraps the stored bitmap in a new drawable on each call, using the context's resources
        // for density.
        return new BitmapDrawable(context.getResources(), info.iconBitmap);
    }
}
