/*
 * Loads look-and-feel assets for one theme package from that package's own resources, and carries
 * out a theme switch. Each lookup reads a resource name from this app's strings, then resolves it
 * in the theme package through the package manager. A missing package or entry gives null for
 * drawables and a default for integers and booleans, and the grouped getters return an array only
 * when every entry resolved. applyTheme copies the theme's colours and flags into
 * LauncherPreferences. switchTheme clears image caches, rewrites preferences, starts the push
 * service and a time-stamp thread, then restarts the launcher by ending this process.
 */
package com.a.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.privinex.launcher2.ImageCache;
import com.privinex.launcher2.LauncherPreferences;
import com.privinex.launcher2.Launcher;
import com.privinex.launcher2.LocalPushDialogService;
import com.privinex.launcher2.R;

public final class ThemeResources {
	/**
	 * Package-private so PushStampThread can open preferences through it; the constructor rejects
	 * null, so it is set once built.
	 */
	Context context = null;
	/**
	 * Package searched by every load helper; it may also be the default sentinel or the gallery
	 * package, which getPreview and getIconDrawable answer with bundled images.
	 */
	private String themePackage = null;
	/**
	 * Same key PushStampThread writes its minutes stamp under.
	 */
	private final String destroyKey = "privinex_homee_localpush_service_destroy";
	/**
	 * These three equal the lengths of the arrays built by getAppsButtonDrawables,
	 * getWorkspaceDrawables and getPageIndicatorDrawables, which size them with literals.
	 */
	private final int appsButtonCount = 11;
	private final int workspaceCount = 7;
	private final int pageIndicatorCount = 5;

	/**
	 * Returns false at the first null element and true otherwise, so an empty array counts as all
	 * non-null.
	 */
	private static boolean allNonNull(final Drawable... objects) {
		boolean ret = true;

		for (final Drawable object : objects) {

			if (object == null) {

				ret = false;
				break;

			} else {

				ret = true;
			}
		}

		return ret;
	}

	/**
	 * Both arguments are required; a null one throws IllegalArgumentException before any field is
	 * set.
	 */
	public ThemeResources(final Context context, final String packageName) {

		if (context == null || packageName == null)
			throw new IllegalArgumentException();

		this.context = context;
		themePackage = packageName;
	}

	/**
	 * The default sentinel and the gallery package (the same string resource ThemeRegistry puts in
	 * its last slot) get images bundled with this app. Any other theme supplies its own drawable
	 * named by config_theme_default_preview, and the result is null if it lacks one.
	 */
	public final Drawable getPreview() {
		Drawable ret = null;

		final Resources resources = context.getResources();

		if ("CF.Launcher.Default theme".equals(themePackage)) {
			ret = resources.getDrawable(R.drawable.theme_preview_default);
		} else if (resources.getString(R.string.theme_gallery_res_package).equals(themePackage)) {
			ret = resources.getDrawable(R.drawable.theme_preview_gallery);
		} else {
			final String resName = resources.getString(R.string.config_theme_default_preview);
			ret = loadDrawable(resName);
		}

		return ret;
	}

	// theme icon
	public final Drawable getIconDrawable() {
		Drawable drawable = null;

		// On OutOfMemoryError the same lookup is retried once after System.gc.
		// Resources.NotFoundException can only come from this app's own resources, because
		// loadDrawable catches its own. In that case the theme's configured icon is used even for
		// the default sentinel, and the result is null when the package or entry can't be found.
		try {

			if (themePackage.equals("CF.Launcher.Default theme")) {
				drawable = context.getResources().getDrawable(R.drawable.theme_icon_default);
			} else {
				final String resName = context.getResources().getString(R.string.config_theme_default_icon);
				drawable = loadDrawable(resName);
			}
		} catch (final OutOfMemoryError error) {
			System.gc();

			if (themePackage.equals("CF.Launcher.Default theme")) {
				drawable = context.getResources().getDrawable(R.drawable.theme_icon_default);
			} else {
				final String resName = context.getResources().getString(R.string.config_theme_default_icon);
				drawable = loadDrawable(resName);
			}
		} catch (final Resources.NotFoundException e) {
			final String resName = context.getResources().getString(R.string.config_theme_default_icon);
			drawable = loadDrawable(resName);
		}

		return drawable;
	}

	public final Drawable getWidgetBackground() {
		Drawable drawable = null;

		// The catch guards only the getString on this app's resources; lookup failures inside
		// loadDrawable already come back as null.
		try {
			final String resName = context.getResources().getString(R.string.config_widget_background);
			drawable = loadDrawable(resName);
		} catch (final Resources.NotFoundException e) {
			drawable = null;
		}

		return drawable;
	}

	public final Drawable getSecondaryIcon() {
		Drawable drawable = null;

		// Same guard as getWidgetBackground.
		try {
			final String resName = context.getResources().getString(R.string.config_secondary_icon);
			drawable = loadDrawable(resName);
		} catch (final Resources.NotFoundException e) {
			drawable = null;
		}

		return drawable;
	}

	public final Drawable getDockIcon() {
		// This and the single-icon getters after it share one shape: the name comes from this
		// app's config string and the drawable from the theme package, so a theme lacking the
		// entry yields null rather than an exception.
		final String resName = context.getResources().getString(R.string.config_dock_icon);
		return loadDrawable(resName);
	}

	public final Drawable getSearchIcon() {
		final String resName = context.getResources().getString(R.string.config_search_icon);
		return loadDrawable(resName);
	}

	public final Drawable getFolderIcon() {
		final String resName = context.getResources().getString(R.string.config_folder_icon);
		return loadDrawable(resName);
	}

	public final Drawable getWidgetIcon() {
		final String resName = context.getResources().getString(R.string.config_widget_icon);
		return loadDrawable(resName);
	}

	public final Drawable getShortcutIcon() {
		final String resName = context.getResources().getString(R.string.config_shortcut_icon);
		return loadDrawable(resName);
	}

	public final Drawable getNotificationIcon() {
		final String resName = context.getResources().getString(R.string.config_notification_icon);
		return loadDrawable(resName);
	}

	public final Drawable getRecentIcon() {
		final String resName = context.getResources().getString(R.string.config_recent_icon);
		return loadDrawable(resName);
	}

	public final Drawable getPreviewIcon() {
		final String resName = context.getResources().getString(R.string.config_preview_icon);
		return loadDrawable(resName);
	}

	public final Drawable getSettingsIcon() {
		final String resName = context.getResources().getString(R.string.config_settings_icon);
		return loadDrawable(resName);
	}

	public final Drawable getHomeIcon() {
		final String resName = context.getResources().getString(R.string.config_home_icon);
		return loadDrawable(resName);
	}

	public final Drawable getMarketIcon() {
		final String resName = context.getResources().getString(R.string.config_market_icon);
		return loadDrawable(resName);
	}

	public final Drawable getLauncherIcon() {
		final String resName = context.getResources().getString(R.string.config_launcher_settings_icon);
		return loadDrawable(resName);
	}

	public final Drawable getLabelIcon() {
		final String resName = context.getResources().getString(R.string.config_label_icon);
		return loadDrawable(resName);
	}

	public final Drawable getTabIcon() {
		final String resName = context.getResources().getString(R.string.config_tab_icon);
		return loadDrawable(resName);
	}

	public final Drawable getScrollIcon() {
		final String resName = context.getResources().getString(R.string.config_scroll_icon);
		return loadDrawable(resName);
	}

	public final Drawable getArrowIcon() {
		final String resName = context.getResources().getString(R.string.config_arrow_icon);
		return loadDrawable(resName);
	}

	public final Drawable getCheckIcon() {
		final String resName = context.getResources().getString(R.string.config_check_icon);
		return loadDrawable(resName);
	}

	public final Drawable getCornerIcon() {
		final String resName = context.getResources().getString(R.string.config_corner_icon);
		return loadDrawable(resName);
	}

	public final Drawable getBorderIcon() {
		final String resName = context.getResources().getString(R.string.config_border_icon);
		return loadDrawable(resName);
	}

	public final Drawable getHighlightIcon() {
		final String resName = context.getResources().getString(R.string.config_highlight_icon);
		return loadDrawable(resName);
	}

	public final Drawable getShadowIcon() {
		final String resName = context.getResources().getString(R.string.config_shadow_icon);
		return loadDrawable(resName);
	}

	public final Drawable getDividerIcon() {
		// Nothing is cached in this object: every getter asks the package manager for the theme's
		// Resources again.
		final String resName = context.getResources().getString(R.string.config_divider_icon);
		return loadDrawable(resName);
	}

	public final Drawable getHeaderIcon() {
		final String resName = context.getResources().getString(R.string.config_header_icon);
		return loadDrawable(resName);
	}

	public final Drawable getFooterIcon() {
		final String resName = context.getResources().getString(R.string.config_footer_icon);
		return loadDrawable(resName);
	}

	public final Drawable getBadgeIcon() {
		final String resName = context.getResources().getString(R.string.config_badge_icon);
		return loadDrawable(resName);
	}

	public final Drawable getCursorIcon() {
		final String resName = context.getResources().getString(R.string.config_cursor_icon);
		return loadDrawable(resName);
	}

	public final Drawable getGlowIcon() {
		final String resName = context.getResources().getString(R.string.config_glow_icon);
		return loadDrawable(resName);
	}

	public final Drawable getMaskIcon() {
		final String resName = context.getResources().getString(R.string.config_mask_icon);
		return loadDrawable(resName);
	}

	public final Drawable getFrameIcon() {
		final String resName = context.getResources().getString(R.string.config_frame_icon);
		return loadDrawable(resName);
	}

	public final Drawable getBannerIcon() {
		final String resName = context.getResources().getString(R.string.config_banner_icon);
		return loadDrawable(resName);
	}

	public final Drawable getOverlayIcon() {
		final String resName = context.getResources().getString(R.string.config_overlay_icon);
		return loadDrawable(resName);
	}

	public final boolean isAllAppsTabBgRepeat() {
		// Reads the preference applyTheme stored from config_allapps_tab_bg_repeat, not the theme
		// package itself.
		return LauncherPreferences.getAllAppsTabBgRepeat(context);
	}

	public final int getAllAppsTextColor() {
		// Returns the colour applyTheme stored from config_allapps_textColor.
		return LauncherPreferences.getAllAppsTextColor(context);
	}

	public final Drawable[] getAppsButtonDrawables() {
		// All-or-nothing: returns the 11 drawables in the fill order below, or null if the context
		// is null or any one is missing. The order fixes each slot's index, so inserting or
		// reordering lines shifts what sits at every later index.
		final Drawable[] results = new Drawable[11];

		if (context != null) {

			final Resources resources = context.getResources();
			int indice = 0;

			results[indice++] = loadDrawable(resources.getString(R.string.config_allapps_tab_bg));
			results[indice++] = loadDrawable(resources.getString(R.string.config_all_titles_icon));
			results[indice++] = loadDrawable(resources.getString(R.string.config_all_grid_icon));
			results[indice++] = loadDrawable(resources.getString(R.string.config_all_list_icon));
			results[indice++] = loadDrawable(resources.getString(R.string.config_reload_icon));
			results[indice++] = loadDrawable(resources.getString(R.string.config_all_market_icon));
			results[indice++] = loadDrawable(resources.getString(R.string.config_shortcuts_icon));
			results[indice++] = loadDrawable(resources.getString(R.string.config_actions_icon));
			results[indice++] = loadDrawable(resources.getString(R.string.config_back_icon));
			results[indice++] = loadDrawable(resources.getString(R.string.config_custom_icon));
			results[indice++] = loadDrawable(resources.getString(R.string.config_allapps_bg));

			// 個数が足りていなければnullにして返す
			if (allNonNull(results) == false) {
				return null;
			}
		} else {
			return null;
		}

		return results;
	}

	public final Drawable[] getWorkspaceDrawables() {
		// Seven workspace images under the same all-or-nothing rule; index 0 is the workspace
		// background and index 6 the hide icon.
		final Drawable[] results = new Drawable[7];

		if (context != null) {

			final Resources resources = context.getResources();
			int indice = 0;

			results[indice++] = loadDrawable(resources.getString(R.string.config_workspace_bg));
			results[indice++] = loadDrawable(resources.getString(R.string.config_wallpaper));
			results[indice++] = loadDrawable(resources.getString(R.string.config_hide_dock_button));
			results[indice++] = loadDrawable(resources.getString(R.string.config_show_dock_button));
			results[indice++] = loadDrawable(resources.getString(R.string.config_remove_icon));
			results[indice++] = loadDrawable(resources.getString(R.string.config_edit_icon));
			results[indice++] = loadDrawable(resources.getString(R.string.config_hide_icon));

			// 存在しなければnullを返す
			if (allNonNull(results) == false) {
				return null;
			}
		} else {
			return null;
		}

		return results;
	}

	public final Drawable[] getDockDrawables() {
		// Two dock images, background at 0 and handle at 1, or null if either is missing.
		final Drawable[] results = new Drawable[2];

		if (context != null) {

			final Resources resources = context.getResources();
			int indice = 0;

			results[indice++] = loadDrawable(resources.getString(R.string.config_dock_bg));
			results[indice++] = loadDrawable(resources.getString(R.string.config_dock_handle));

			// 存在しなければnullを返す
			if (allNonNull(results) == false) {
				return null;
			}
		} else {
			return null;
		}

		return results;
	}

	public final Drawable[] getFolderDrawables() {
		// Eleven folder images under the same rule; index 0 is the folder background and index 10
		// the folder settings icon.
		final Drawable[] results = new Drawable[11];

		if (context != null) {

			final Resources resources = context.getResources();
			int indice = 0;

			results[indice++] = loadDrawable(resources.getString(R.string.config_folder_bg));
			results[indice++] = loadDrawable(resources.getString(R.string.config_folder_open_icon));
			results[indice++] = loadDrawable(resources.getString(R.string.config_apps_icon));
			results[indice++] = loadDrawable(resources.getString(R.string.config_show_header_icon));
			results[indice++] = loadDrawable(resources.getString(R.string.config_hide_header_icon));
			results[indice++] = loadDrawable(resources.getString(R.string.config_small_icon));
			results[indice++] = loadDrawable(resources.getString(R.string.config_medium_icon));
			results[indice++] = loadDrawable(resources.getString(R.string.config_large_icon));
			results[indice++] = loadDrawable(resources.getString(R.string.config_bubble_showing_icon));
			results[indice++] = loadDrawable(resources.getString(R.string.config_folder_reload_icon));
			results[indice++] = loadDrawable(resources.getString(R.string.config_folder_settings_icon));

			// 存在しなければnullを返す
			if (allNonNull(results) == false) {
				return null;
			}
		} else {
			return null;
		}

		return results;
	}

	public final Drawable[] getPageIndicatorDrawables() {
		// Builds five names from one base string plus a 1-based suffix: a base of dot gives dot_1
		// through dot_5 in slots 0 to 4. There is no context check here; the constructor already
		// requires one.
		final Drawable[] results = new Drawable[5];

		for (int i = 0; i < 5; i++) {
			results[i] = loadDrawable(context.getResources().getString(R.string.config_desktop_pageindicator_1) + "_" + (i + 1));
		}

		// 存在しなければnullを返す
		if (allNonNull(results) == false) {
			return null;
		}

		return results;
	}

	/**
	 * Central lookup for every drawable getter: gets the theme's Resources, maps the name to an id
	 * of the drawable type, and loads it. An unknown name gives id 0, which getDrawable rejects
	 * with Resources.NotFoundException. That, a package that is not installed, any other exception
	 * and OutOfMemoryError all end as null, so callers get no exception from here.
	 */
	private Drawable loadDrawable(final String resourceName) {

		Drawable drawable = null;

		try {
			final PackageManager pm = context.getPackageManager();
			final Resources resources = pm.getResourcesForApplication(themePackage);

			if (resources != null) {
				final int resourceId = resources.getIdentifier(resourceName, "drawable", themePackage);
				drawable = resources.getDrawable(resourceId);
			}
		} catch (final PackageManager.NameNotFoundException e) {
			// 読み込み失敗
			drawable = null;
		} catch (final Resources.NotFoundException e) {
			// 画像無し
			drawable = null;
		} catch (final RuntimeException e) {
			drawable = null;
		} catch (final Exception e) {
			drawable = null;
		} catch (final OutOfMemoryError e) {
			drawable = null;
		}

		return drawable;
	}

	/**
	 * Same lookup as loadDrawable for the integer type; any failure, including a missing entry (id
	 * 0), returns defaultValue, and OutOfMemoryError runs System.gc first. Example: a theme
	 * without config_textColor leaves applyTheme with this app's default_text_color.
	 */
	private int loadInteger(final String resourceName, final int defaultValue) {
		int val = defaultValue;

		try {

			final PackageManager pm = context.getPackageManager();
			final Resources resources = pm.getResourcesForApplication(themePackage);

			if (resources != null) {
				final int id = resources.getIdentifier(resourceName, "integer", themePackage);
				val = resources.getInteger(id);
			}
		} catch (final PackageManager.NameNotFoundException e) {
			val = defaultValue;
		} catch (final Resources.NotFoundException e) {
			// 対応するリソースがない場合
			val = defaultValue;
		} catch (final Exception e) {
			val = defaultValue;
		} catch (final OutOfMemoryError e) {
			System.gc();
			val = defaultValue;
		}

		return val;
	}

	/**
	 * Boolean counterpart of loadInteger with a fixed default: a missing package or entry reads as
	 * false, so a theme must declare a flag true to turn it on.
	 */
	private boolean loadBoolean(final String resourceName) {
		boolean val = false;

		try {

			final PackageManager pm = context.getPackageManager();
			final Resources resources = pm.getResourcesForApplication(themePackage);

			if (resources != null) {
				final int id = resources.getIdentifier(resourceName, "bool", themePackage);
				val = resources.getBoolean(id);
			}
		} catch (final PackageManager.NameNotFoundException e) {
			val = false;
		} catch (final Resources.NotFoundException e) {
			// 対応するリソースがない場合
			val = false;
		} catch (final Exception e) {
			val = false;
		} catch (final OutOfMemoryError e) {
			System.gc();
			val = false;
		}

		return val;
	}

	/**
	 * Theme change Set preference key
	 */
	public final boolean applyTheme(final String packageName) {

		// Copies seven colours and two flags from this instance's themePackage into
		// LauncherPreferences. packageName is used only as the name stored at the end, so the
		// object should be built for that same package. Every value is written even when that
		// final store fails, and the result is false only in that case.
		boolean ret = true;

		// integer
		final int textColor = loadInteger("config_textColor", context.getResources().getInteger(R.integer.default_text_color));
		// The second argument to loadInteger is the colour stored when the theme lacks the entry.
		LauncherPreferences.setTextColor(context, textColor);

		final int textShadowColor = loadInteger("config_textShadowColor",
				context.getResources().getInteger(R.integer.default_text_color_shadow));
		LauncherPreferences.setTextColorShadow(context, textShadowColor);

		final int allAppstextColor = loadInteger("config_allapps_textColor",
				context.getResources().getInteger(R.integer.default_text_color));
		LauncherPreferences.setAllAppsTextColor(context, allAppstextColor);

		final int allAppstextShadowColor = loadInteger("config_allappsview_textShadowColor",
				context.getResources().getInteger(R.integer.default_text_color_shadow));
		LauncherPreferences.setAllAppsTextColorShadow(context, allAppstextShadowColor);

		// boolean
		final boolean allAppsTabBgRepeat = loadBoolean("config_allapps_tab_bg_repeat");
		LauncherPreferences.setAllAppsTabBgRepeat(context, allAppsTabBgRepeat);

		// Missing flags read as false, so a theme without these two entries turns off both
		// tab-background repeat and header labels.
		final boolean allAppsButtonLabelEnable = loadBoolean("config_allapps_button_label_enable");
		LauncherPreferences.setAllAppsHeaderTextShow(context, allAppsButtonLabelEnable);

		// int
		final int allAppsHeaderTextColor = loadInteger("config_allapps_header_textColor",
				context.getResources().getInteger(R.integer.default_text_color));
		LauncherPreferences.setAllAppsHeaderTextColor(context, allAppsHeaderTextColor);

		final int folderIconTextColor = loadInteger("config_folder_icon_textColor",
				context.getResources().getInteger(R.integer.folder_icon_text_color));
		LauncherPreferences.setWorkSpaceFolderInFolderNameTextColor(context, folderIconTextColor);

		final int folderNameTextColor = loadInteger("config_folder_name_textColor",
				context.getResources().getInteger(R.integer.folder_name_text_color));
		LauncherPreferences.setWorkSpaceFolderTextColor(context, folderNameTextColor);

		// setThemePackageName's result is the only failure this method reports.
		if (LauncherPreferences.setThemePackageName(context, packageName) == false) {
			ret = false;
		}

		return ret;
	}

	/**
	 * @param self
	 *            自分自身を終了するときのみ true
	 */
	public final boolean switchTheme(final String packageName, final boolean self, final boolean fastRestart) {

		// The only false result comes from the early return when applyTheme fails; that return
		// happens before the service start and restart, so the process keeps running with the
		// caches already cleared.
		boolean isSuccess = true;
		// Errors here are ignored, so the switch goes on either way; the custom wallpaper bitmap
		// is dropped along with the wallpaper flag reset below.
		try {
			// キャッシュ済みの画像を破棄する
			ImageCache.clearLayerDrawables();
			ImageCache.removeBitmap("custom_wallpaper");
		} catch (final Exception e) {
		}

		// When self is true and context is an Activity, it is finished further down.
		if (self == true) {
			Context c = null;
			// With a live Launcher, it is marked inactive and its application context takes the
			// preference writes; otherwise the given context's application context does.
			if (Launcher.instance == null) {
				c = context.getApplicationContext();
			} else {
				Launcher.instance.isActive = false;
				c = Launcher.instance.getApplicationContext();
			}
			LauncherPreferences.setCustomWallpaper(c, false);

			// fastRestart only skips the theme-changed mark; the wallpaper flag is reset in both
			// cases.
			if (fastRestart == false) {
				LauncherPreferences.markThemeChangedUserSelf(c);
			}

		} else {
			LauncherPreferences.setCustomWallpaper(context, false);

			if (fastRestart == false) {
				LauncherPreferences.markThemeChangedUserSelf(context);
			}
		}

		// Requests a collection now that the cached images have been released.
		System.gc();

		if ("CF.Launcher.Default theme".equals(packageName)) {

			// デフォルトテーマ

			// 並び順・ループ設定・URL以外の設定をクリアする
			final int sortType = LauncherPreferences.getAllAppsSortType(context);
			final boolean loop = LauncherPreferences.isDesktopScreensLoop(context);
			final String dclipUrl = LauncherPreferences.getDclipUrl(context);

			// The three values are read before clearPreferences and written back after it; moving
			// the reads below the clear would lose them.
			LauncherPreferences.clearPreferences(context);

			LauncherPreferences.setAllAppsSortType(context, sortType);
			LauncherPreferences.setDesktopScreensLoop(context, loop);
			LauncherPreferences.setDclipUrl(context, dclipUrl);

		} else {

			// 外部テーマ
			LauncherPreferences.setThemePackageName(context, packageName);

			// The package name is stored before applyTheme, which stores it again and reports
			// failure only from that second store; false returns before the restart.
			final boolean ret = applyTheme(packageName);
			if (ret == false) {
				return false;
			}
		}

		// The service is started only when it is not already running; the PushStampThread started
		// next records the current minute under destroyKey on its own thread.
		if (LocalPushDialogService.isServiceRunning(context) == false) {
			context.startService(new Intent(context, LocalPushDialogService.class));
		}

		/* ローカルプッシュ停止時間チェック用スレッド */
		new PushStampThread(this, "CurrentTime").start();

		// アクティビティ再起動
		final Intent intent = new Intent();
		intent.setClass(context, Launcher.class);

		if (self == true) {

			if (context instanceof Activity) {
				((Activity) context).finish();
			}

		} else {

			// Sets the static restart flag, then starts Launcher with FLAG_ACTIVITY_NEW_TASK,
			// which a start from a non-Activity context needs.
			Launcher.restarted = true;

			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}

		// Ends this process on every path that reaches here; the Launcher start request is already
		// with the system, so the launcher comes back in a fresh process with statics and caches
		// rebuilt.
		android.os.Process.killProcess(android.os.Process.myPid());

		return isSuccess;
	}

	/**
	 * Returns the package name given to the constructor, not a display label;
	 * ThemeRegistry.getLabelFor maps it to one.
	 */
	public final String getThemeName() {
		return themePackage;
	}
}
