/*
 * Process-wide setup for the launcher. onCreate caches screen metrics, migrates the stored desktop
 * screen count and builds the shared AppIconCache and LauncherModel. It subscribes the model to
 * package, storage, locale, search and wallpaper broadcasts and to the settings URI, tries GCM
 * registration, and refreshes widgets and services. When LauncherPreferences.isGuidePagerActivity
 * holds, it applies a preinstalled theme and opens GuidePagerActivity. The static fields hold
 * values read once in onCreate for callers without a Context, providerRef is filled in by
 * LauncherProvider.onCreate, and Launcher must call initModel to hand itself to the model built
 * here.
 */
package com.privinex.launcher2;

import android.app.Application;
import android.app.SearchManager;
import android.appwidget.AppWidgetManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.privinex.launcher2.appwidget.ClockWidgetProvider;
import com.privinex.launcher2.appwidget.ClockWidgetService;
import com.privinex.launcher2.appwidget.SearchWidgetProvider;
import com.google.android.gcm.GCMRegistrar;
import com.a.a.ThemeRegistry;
import com.a.a.ThemeResources;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LauncherApplication extends Application {

	private static boolean sIsTabletLayout;
    /**
     * Observes LauncherSettings.CONTENT_URI and its descendants; onCreate registers it and
     * onTerminate unregisters it, so both calls must use this same instance.
     */
    private final ContentObserver mSettingsObserver = new SettingsContentObserver(this, new Handler());
    private static float sDensity;
    /**
     * Set to 300 here and not reassigned in this class; getCellSize returns it.
     */
    private static int sCellSize = 300;
    
    public AppIconCache iconCache;
    public LauncherModel model;
    /**
     * Set by LauncherProvider.onCreate and read through getProvider; being weak, it does not keep
     * the provider reachable from the application.
     */
    WeakReference providerRef;

	/** The running application (SmartToolSuggestDialog, the Context-less LauncherSettings). */
	public static LauncherApplication instance;

	@Override
	public void onCreate() {
	    super.onCreate();
	    // Assigned first so that code reached later in onCreate, and code that has no Context, can
	    // already use the running application.
	    instance = this;

		Resources res = getResources();

		// If the resource lookup throws, the layout is treated as a tablet with density 2.0 so
		// that later size calculations still have values.
		try {
			sIsTabletLayout = res.getBoolean(R.bool.is_tablet);
			DisplayMetrics dm = res.getDisplayMetrics();
			sDensity = dm.density;
		} catch(Exception e) {
			sIsTabletLayout = true;
			sDensity = 2.0f;
		}

		int screenCount = LauncherPreferences.getDesktopScreenCount(this);

		
		// Migration guarded by a preference flag. A stored count of 5 is replaced by the count
		// from the main preferences and saved. Any other count is written out with
		// setDesktopScreens. The flag is then marked so later starts skip this block.
		if (LauncherPreferences.isDesktopScreensRead(this) == false) {
			if(screenCount == 5){
				screenCount = LauncherPreferences.getDesktopScreenCountFromMain(this);
				LauncherPreferences.setDesktopScreenCount(this, screenCount);
			}else{
				LauncherPreferences.setDesktopScreens(this, screenCount);
			}
			LauncherPreferences.markDesktopScreensRead(this);
		}

		// Launcher.screenCount only ever grows here; a smaller stored count leaves it unchanged.
		if (screenCount > Launcher.screenCount) {
			Launcher.screenCount = screenCount;
		}

	    // The cache is built first because the model takes it; both are kept in public fields
	    // shared with the rest of the app.
	    iconCache = new AppIconCache(this);
	    model = new LauncherModel(this, iconCache);

	    // Register intent receivers
	    IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
	    filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
	    filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
	    filter.addDataScheme("package");

        registerReceiver(model, filter);
	    filter = new IntentFilter();
	    filter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE);
	    filter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE);
	    filter.addAction(Intent.ACTION_LOCALE_CHANGED);
        filter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
        registerReceiver(model, filter);
	    filter = new IntentFilter();
	    filter.addAction(SearchManager.INTENT_GLOBAL_SEARCH_ACTIVITY_CHANGED);
	    registerReceiver(model, filter);
	    filter = new IntentFilter();
	    filter.addAction(SearchManager.INTENT_ACTION_SEARCHABLES_CHANGED);
	    filter.addAction(Intent.ACTION_WALLPAPER_CHANGED);
	    filter.addAction(Intent.ACTION_BOOT_COMPLETED);
	    registerReceiver(model, filter);

	    // Register for changes to the favorites
	    ContentResolver resolver = getContentResolver();
        // Passing true also delivers changes for descendant URIs, such as single-item URIs under
        // the content URI.
        resolver.registerContentObserver(LauncherSettings.CONTENT_URI, true, mSettingsObserver);

        // Runs on every start; a matching model name turns off AppsCustomizeTabHost transitions
        // for the whole process.
        disableTransitionForHtc();

		// Every failure in this block is caught and dropped, including the deliberate
		// UnsupportedOperationException for old API levels or a missing Google services framework
		// package, so startup continues without push registration.
		try {
			String regid;

			if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO )
				throw new UnsupportedOperationException("Device must be at least API Level 8 (instead of " +
						Build.VERSION.SDK_INT + ")");
			// GSF が無ければ GCM は動かない
			PackageManager pm = getPackageManager();
			try {
				pm.getPackageInfo("com.google.android.gsf", 0);
			} catch (PackageManager.NameNotFoundException e) {
				throw new UnsupportedOperationException(
						"Device does not have package com.google.android.gsf");
			}
			GCMRegistrar.checkManifest(this);

			// GCMRegistrar returns an empty string rather than null when no id is stored, which is
			// why equals is called on the result directly.
			regid = GCMRegistrar.getRegistrationId(this);
			if(regid.equals("")) {
				// 未登録なら登録する
				GCMRegistrar.register(this, getString(R.string.gcm_sender_id));
			}
		} catch (Exception e) {
		}

		// 検索ウィジェットを更新
		Intent searchIntent = new Intent(this, SearchWidgetProvider.class);
        // The explicit component plus the update action asks SearchWidgetProvider to refresh its
        // widgets on each application start.
        searchIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        sendBroadcast(searchIntent);
		
        // 時計ウィジェットが設置されているかチェック
        if(ClockWidgetProvider.hasWidgetInstances(this)) {
        	Intent intent = new Intent(this, ClockWidgetService.class);
        	startService(intent);
        }

		// Checked first so that a running LocalPushDialogService is not started a second time,
		// which would make its onStartCommand reset the weekly timer.
		if(!LocalPushDialogService.isServiceRunning(getApplicationContext())) {
			startService(new Intent(getApplicationContext(), LocalPushDialogService.class));
		}

    	if(LauncherPreferences.isGuidePagerActivity(getApplicationContext())) {

			// プリインストール用のテーマ
			String packageName = getPreinstallTheme();
			if(!TextUtils.isEmpty(packageName)) {
				LauncherPreferences.markPreinstalledTheme(getApplicationContext());
			}

			// プリインストールテーマを適用
			if (!TextUtils.isEmpty(packageName)) {
				ThemeResources res_theme = new ThemeResources(this, packageName);
				res_theme.applyTheme(packageName);
			}

			Context context = getApplicationContext();
			Resources rsrc = context.getResources();
			if(Utilities.hasShortcutForPackage(context, rsrc.getString(R.string.full_slider_package_name))) {
				LauncherPreferences.markFullSliderInstalled(context);
			}

			LauncherPreferences.setDesktopScreensLoop(context, false);

			LauncherPreferences.setFirstCreateTime(context, Utilities.currentMinutes());
	    	LauncherPreferences.setFirstVersionCode(this, Utilities.getVersionCode(this));
	    	Intent intent = new Intent(this, GuidePagerActivity.class);
	    	// NEW_TASK is needed because the activity is started from the application context, not
	    	// from an activity.
	    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    	if(!TextUtils.isEmpty(packageName)) {
				intent.putExtra("extra_preinstall_theme", packageName);
			}
	    	startActivity(intent);

			// アニメーションを省略
			try {
				// Launcher.instance may not exist yet at this point; the resulting exception is
				// swallowed so that startup is not aborted.
				Launcher.instance.overridePendingTransition(0, 0);
			} catch (Exception e) {
			}

			// The restore broadcast goes out at most once, because the mark set afterwards makes
			// the first condition fail on later runs.
			if(!LauncherPreferences.isIcoronShortcutRestored(context)
					&& Utilities.hasShortcutForPackage(context, rsrc.getString(R.string.icoron_package_name))) {
				Intent reInstallIntent = new Intent("privinex_icoron_shortcut_restore");
				sendBroadcast(reInstallIntent);
				LauncherPreferences.markIcoronShortcutRestored(context);
			}
		}
	}

	/**
	 * Returns the package of the listed theme whose APK file was modified most recently. It
	 * returns "" when ThemeRegistry reports two or fewer themes, or when none of them has a
	 * launchable activity. Null and empty results are both turned into "" so that callers can test
	 * with TextUtils.isEmpty.
	 */
	public final String getPreinstallTheme() {
		LauncherPreferences.resetThemeFirst(getApplicationContext());
		ThemeRegistry themeRegistry = new ThemeRegistry();
		themeRegistry.loadThemes(this);
		int themeCount = themeRegistry.getCount();
		String packageName;
		if (themeCount <= 2) {
			packageName = "";
		} else {
			// プリインストールテーマがあるとき
			ArrayList<String> alLineupTheme = new ArrayList<String>();
			for (int i = 0; i < themeCount; i++) {
				alLineupTheme.add(ThemeRegistry.getPackageName(i));
			}
			packageName = findLatestInstalledPackage(alLineupTheme);
			if(packageName == null) {
				packageName = "";
			} else if(packageName.length() == 0) {
				packageName = "";
			}
		}
		return packageName;
	}

	/**
	 * Scans every activity answering ACTION_MAIN, keeps those whose package is in list, and keys
	 * them by the last-modified time of their APK file. Example: theme A at time 1000 and theme B
	 * at 2000 give latest 2000, so B is returned. Equal times overwrite each other, and several
	 * activities of one package write the same entry. When nothing matches, latest stays 0 and
	 * map.get returns null unless a match had time 0. A failing package query returns "".
	 */
	private String findLatestInstalledPackage(List list) {
		String packageName = "";
		long latest = 0;
		Map<Long, String> map = new HashMap<>();
		PackageManager pm = getPackageManager();
		Intent i = new Intent(Intent.ACTION_MAIN);
		List<ResolveInfo> resolveInfos = new ArrayList<>();
		try {
			resolveInfos = pm.queryIntentActivities(i, 0);
		} catch(Exception e) {
			return packageName;
		}

		for(int count = 0; count < resolveInfos.size(); ++count) {
			String pkgName = resolveInfos.get(count).activityInfo.packageName;
			long time = new File(resolveInfos.get(count).activityInfo.applicationInfo.publicSourceDir).lastModified();

			if(list.contains(pkgName)) {
				map.put(time, pkgName);

				if (latest < time) {
					latest = time;
				}
			}
		}
		packageName = map.get(latest);
		return packageName;
	}

	@Override
	public void onTerminate() {
	    super.onTerminate();

	    // Undoes both registrations from onCreate, using the same model and observer instances.
	    unregisterReceiver(this.model);
	    getContentResolver().unregisterContentObserver(mSettingsObserver);
	}

	/**
	 * Hands the launcher activity to the model built in onCreate and returns that same shared
	 * instance.
	 */
	final LauncherModel initModel(Launcher launcher) {
	    model.initialize(launcher, this);
	    return model;
	}

	final LauncherProvider getProvider() {
		// Null until LauncherProvider.onCreate has stored itself, and null again once the referent
		// is collected.
		return (providerRef == null) ? null : (LauncherProvider) providerRef.get();
	}
	
	
	public static String getPrefsName() {
		// Name of the shared preferences file from which LauncherProvider reads the
		// default-workspace flags.
		return "com.privinex.launcher2.prefs";
	}

	/**
	 * Cached in onCreate; before onCreate runs it holds the static default, false.
	 */
	public static boolean isTablet() {
		return sIsTabletLayout;
	}

	/**
	 * Read from the current configuration on each call, so it follows rotation, unlike the values
	 * cached in onCreate.
	 */
	public static boolean isLandscape(Context context) {
		Resources resources = context.getResources();
		Configuration config = resources.getConfiguration();
		return config.orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	public static float getDensity() {
		return sDensity;
	}
	
	public static int getCellSize() {
		return sCellSize;
	}

    /**
     * Matches by substring, so any model name containing an entry, for example "HTC One", disables
     * transitions; the loop stops at the first hit.
     */
    private static void disableTransitionForHtc() {
        ArrayList<String> alModelName = new ArrayList<String>();
        alModelName.add("HTC");
        alModelName.add("ISW13HT");

        String strModelName = android.os.Build.MODEL;
        for (Iterator<String> iterator = alModelName.iterator(); iterator.hasNext();) {
            String name = (String) iterator.next();

            if (strModelName.indexOf(name) != -1) {
                AppsCustomizeTabHost.isTransiton = false;
                break;
            }
        }
    }

	/**
	 * Unlike the HTC check, this requires Build.MODEL to equal an entry exactly, case included.
	 */
	public static boolean isLegacyAlcatelDevice() {
		boolean isAlcatelDevice = false;
		ArrayList<String> alModelName = new ArrayList<>();
		alModelName.add("ALCATEL ONE TOUCH 4030X");
		alModelName.add("KYL21");
		alModelName.add("URBANO PROGRESSO");
		alModelName.add("ALCATEL ONE TOUCH 5020W");
		alModelName.add("A110");
		alModelName.add("ALCATEL ONE TOUCH 5020N");
		for (String name : alModelName) {
			if (android.os.Build.MODEL.equals(name)) {
				isAlcatelDevice = true;
				break;
			}
		}
		return isAlcatelDevice;
	}

	/**
	 * Static list shared by callers; addThread appends and removeThread removes the first equal
	 * entry, if there is one.
	 */
	static ArrayList threads = new ArrayList();

	public static void addThread(Thread thread) {
		threads.add(thread);
	}

	public static void removeThread(Thread thread) {
		threads.remove(thread);
	}

	static void noOp() {
	}

	/**
	 * Uses the same exact, case-sensitive comparison against a fixed list as
	 * isLegacyAlcatelDevice.
	 */
	public static boolean isLgDevice() {
		boolean isLGDevice = false;
		ArrayList<String> alModelName = new ArrayList<>();
		alModelName.add("HTL22");
		alModelName.add("KYY21");
		alModelName.add("hwu9700L");
		alModelName.add("LGL21");
		for (String name : alModelName) {
			if (android.os.Build.MODEL.equals(name)) {
				isLGDevice = true;
				break;
			}
		}
		return isLGDevice;
	}

}
