/*
 * Gives the rest of the launcher one static place to read and write its persistent settings,
 * one-time flags and lock data, so callers pass only a Context and never keep preference objects.
 * Each getter opens its file by name on every call, reads one key and returns the stored value or
 * a fallback taken from a resource, a literal or a caller argument. Most setters open the same
 * file, put one or two keys and commit before returning, while clearPreferences and
 * clearTutorialAbTest wipe a whole file instead. Apart from constant key names and the settingKeys
 * list, the class holds no fields, so all state lives in the preference files. Two screen-count
 * pairs store the count minus one, so those keys must be read and written only through their
 * matching accessors.
 */
package com.privinex.launcher2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;

/**
 * Static accessors over several SharedPreferences files: "launcher.preferences.almostnexus", its
 * ".screens" and ".userdata" variants, the file named by LauncherApplication.getPrefsName(),
 * "privinex_homee_guide_pref", "privinex_homee_setting_activity_preference_name", "LOCK_PREF" and
 * "tutorial_AB_test". A key is only found in the file it was written to. Moving an accessor to
 * another file silently drops what users already stored. Every setter writes with commit(), which
 * blocks the calling thread until the write finishes. Setters that return boolean pass on
 * commit()'s result; the void ones discard it. Each getter's default applies only while its key is
 * absent.
 */
public final class LauncherPreferences {


    /**
     * Keys of the settings recognised by isSettingKey.
     *
     */
    private static final String[] settingKeys = new String[]{
            "textColor",
            "textColorShadow",
            "drawerNew",
            "uiHideLabels",
            "highlights_color",
            "highlights_color_focus",
            "uiNewSelectors",
            "desktopRows",
            "desktopColumns",
            "autosizeIcons",
            "uiDesktopIndicatorType",
            "screenCache",
            "uiDesktopIndicator",
            "themePackageName",
            "themeIcons",
            "notif_size",
            "drawer_style",
            "clockwgt_enable",
            "searchwgt_enable",
    };

    /**
     * Linear scan of settingKeys with String.equals, so matching is exact and case-sensitive.
     * Example: "desktopRows" returns true, "DesktopRows" returns false. Keys this class writes but
     * the list omits, such as "allAppsTextColor" or "clockWidgetType", also return false.
     */
    public static boolean isSettingKey(String key) {
        // Starts false, so a key matching no entry, or a null key, falls through to false.
        boolean result = false;
        for (int i = 0; i < settingKeys.length; ++i) {
            // The list entry is the receiver, so a null key compares unequal instead of throwing a
            // NullPointerException.
            if(settingKeys[i].equals(key)){
                result = true;
                // Stops at the first match; entries after it are not checked, and a duplicate
                // entry would change nothing.
                break;
            }
        }
        return result;
    }

    public static int getTextColor(Context context) {
        // The default argument is evaluated before getInt runs, so the config_defaultTextColor
        // resource is read on every call, even when "textColor" is stored. If that resource id is
        // missing, Resources.NotFoundException propagates, because nothing catches it here.
        return context.getSharedPreferences("launcher.preferences.almostnexus", Context.MODE_PRIVATE).getInt("textColor", context.getResources().getInteger(R.integer.config_defaultTextColor));
    }

    public static boolean setTextColor(Context context, int value) {
        // Writes the same "textColor" key that getTextColor reads, and the settingKeys list
        // contains it, so isSettingKey("textColor") is true.
        SharedPreferences sp = context.getSharedPreferences("launcher.preferences.almostnexus", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("textColor", value);
        return editor.commit();
    }

    public static int getTextColorShadow(Context context) {
        // Falls back to config_defaultTextColorShadow. As in getTextColor, the resource is read
        // before the key lookup.
        return context.getSharedPreferences("launcher.preferences.almostnexus", Context.MODE_PRIVATE).getInt("textColorShadow", context.getResources().getInteger(R.integer.config_defaultTextColorShadow));
    }

    public static boolean setTextColorShadow(Context context, int value) {
        // Stores the raw int as given, with no range check, so any 32-bit value, including a
        // negative one, comes back unchanged from getTextColorShadow.
        SharedPreferences sp = context.getSharedPreferences("launcher.preferences.almostnexus", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("textColorShadow", value);
        return editor.commit();
    }

    public static int getAllAppsTextColor(Context context) {
        // Falls back to the config_defaultTextColor resource, not to the stored "textColor" value.
        // So after setTextColor(x) this still returns the resource default until
        // setAllAppsTextColor writes its own key.
        return context.getSharedPreferences("launcher.preferences.almostnexus", Context.MODE_PRIVATE).getInt("allAppsTextColor", context.getResources().getInteger(R.integer.config_defaultTextColor));
    }

    public static boolean setAllAppsTextColor(Context context, int value) {
        // Writes "allAppsTextColor", which is separate from "textColor"; the desktop and drawer
        // label colors can therefore differ once both are set.
        SharedPreferences sp = context.getSharedPreferences("launcher.preferences.almostnexus", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("allAppsTextColor", value);
        return editor.commit();
    }

    public static boolean setAllAppsTextColorShadow(Context context, int value) {
        // Writes "allAppsTextColorShadow" in the base file. Any reader must use this file name and
        // exact key string to see the value.
        SharedPreferences sp = context.getSharedPreferences("launcher.preferences.almostnexus", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("allAppsTextColorShadow", value);
        return editor.commit();
    }

    public static boolean setAllAppsHeaderTextColor(Context context, int value) {
        // Writes "allAppsHeaderTextColor" as a raw int in the base file. clearPreferences removes
        // it along with every other key in that file.
        SharedPreferences sp = context.getSharedPreferences("launcher.preferences.almostnexus", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("allAppsHeaderTextColor", value);
        return editor.commit();
    }

    public static boolean setAllAppsHeaderTextShow(Context context, boolean show) {
        // Stores the show flag as a boolean under "allAppsHeaderTextShow". Reading that key with
        // getInt or getString would throw ClassCastException.
        SharedPreferences sp = context.getSharedPreferences("launcher.preferences.almostnexus", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("allAppsHeaderTextShow", show);
        return editor.commit();
    }

    public static boolean setAllAppsTabBgRepeat(Context context, boolean value) {
        // getAllAppsTabBgRepeat reads this same key. Until this runs, the getter returns the
        // config_defaultAllAppsTabBgRepeat resource.
        SharedPreferences sp = context.getSharedPreferences("launcher.preferences.almostnexus", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("allAppsTabBgRepeat", value);
        return editor.commit();
    }

    public static boolean getAllAppsTabBgRepeat(Context context) {
        // The resource boolean is read first as the argument, then getBoolean returns the stored
        // flag if present. Example: the resource is true and nothing is stored, so the result is
        // true; after setAllAppsTabBgRepeat(false) it is false.
        return context.getSharedPreferences("launcher.preferences.almostnexus", Context.MODE_PRIVATE).getBoolean("allAppsTabBgRepeat", context.getResources().getBoolean(R.bool.config_defaultAllAppsTabBgRepeat));
    }


    public static boolean setWorkSpaceFolderInFolderNameTextColor(Context context, int value) {
        // The key "workSpaceFolderInFolderNameTextColor" is separate from
        // "workSpaceFolderTextColor", so the two folder colors are set and defaulted
        // independently.
        SharedPreferences sp = context.getSharedPreferences("launcher.preferences.almostnexus", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("workSpaceFolderInFolderNameTextColor", value);
        return editor.commit();
    }

    public static int getWorkSpaceFolderInFolderNameTextColor(Context context) {
        // Default comes from config_defaultWorkSpaceFolderInFolderNameTextColor, which is a
        // different resource from the one getWorkSpaceFolderTextColor uses.
        return context.getSharedPreferences("launcher.preferences.almostnexus", Context.MODE_PRIVATE)
                .getInt("workSpaceFolderInFolderNameTextColor", context.getResources().getInteger(R.integer.config_defaultWorkSpaceFolderInFolderNameTextColor));
    }

    public static boolean setWorkSpaceFolderTextColor(Context context, int value) {
        // Writes "workSpaceFolderTextColor", read back by getWorkSpaceFolderTextColor below.
        SharedPreferences sp = context.getSharedPreferences("launcher.preferences.almostnexus", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("workSpaceFolderTextColor", value);
        return editor.commit();
    }

    public static int getWorkSpaceFolderTextColor(Context context) {
        // Falls back to config_defaultWorkSpaceFolderTextColor while the key is absent. A missing
        // resource throws here, since nothing catches it.
        return context.getSharedPreferences("launcher.preferences.almostnexus", Context.MODE_PRIVATE).getInt("workSpaceFolderTextColor", context.getResources().getInteger(R.integer.config_defaultWorkSpaceFolderTextColor));
    }

    public static void setDesktopScreenCount(Context context, int value) {
        // Writes "desktopScreens" in the ".screens" file. setDesktopScreens writes the same key
        // name in the base file, so the two counts are stored apart, and each is read back only by
        // its own getter.
        SharedPreferences sp = context.getSharedPreferences("launcher.preferences.almostnexus.screens",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Stores value - 1, and getDesktopScreenCount adds 1 back. Example: 5 is stored as 4 and
        // read as 5, and 0 is stored as -1 and read as 0. Integer.MIN_VALUE wraps to MAX_VALUE on
        // store and wraps back on read.
        editor.putInt("desktopScreens", value - 1);
        editor.commit();
    }

    public static int getDesktopScreenCount(Context context) {
        SharedPreferences sp = context.getSharedPreferences("launcher.preferences.almostnexus.screens",Context.MODE_PRIVATE);
	// Fallback stored-form count, used only if the resource lookup below throws NotFoundException.
	int defaultCount = 4;
	try{
	// Replaces the fallback 4 with the resource value when the resource exists; on a missing
	// resource the exception is swallowed and 4 stays.
	defaultCount =  context.getResources().getInteger(R.integer.config_default_desktopscreencount);
	}catch (Resources.NotFoundException e) {}
	// The +1 applies to the default as well, so the default is in stored form. Example: with a
	// resource value of 4, or with the fallback 4, a fresh install reports 5 screens.
	return sp.getInt("desktopScreens", defaultCount) + 1;
    }

    public static void setAllAppsSortType(Context context, int value) {
        // Stores the sort type as a raw int in the base file with no range check, so
        // clearPreferences resets it to the default of getAllAppsSortType.
        SharedPreferences sp = context.getSharedPreferences("launcher.preferences.almostnexus",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("allappssorttype", value);
        editor.commit();
    }

    public static int getAllAppsSortType(Context context) {
        SharedPreferences sp = context.getSharedPreferences("launcher.preferences.almostnexus",Context.MODE_PRIVATE);
        // Returns 0 until setAllAppsSortType runs or after clearPreferences. A stored 0 cannot be
        // told apart from unset.
        return sp.getInt("allappssorttype", 0);
    }


    /**
     * Holds the same string that getDesktopScreenCount and setDesktopScreenCount use as a literal.
     * The accessors using this constant open the base file instead of ".screens", so they see a
     * separate value.
     */
    private static final String SCREEN_NUM = "desktopScreens";

    public static int getDesktopScreenCountFromMain(Context context) {
        SharedPreferences sp = context.getSharedPreferences("launcher.preferences.almostnexus",Context.MODE_PRIVATE);
        // Unlike getDesktopScreenCount, there is no catch around the resource lookup, so a missing
        // config_default_desktopscreencount throws here. A fresh install returns that resource
        // value plus one.
        return sp.getInt(SCREEN_NUM, context.getResources().getInteger(R.integer.config_default_desktopscreencount)) + 1;
    }

    /**
     * Stores the value minus one, and getDesktopScreenCountFromMain adds one on read. Example:
     * setDesktopScreens(3) makes it return 3.
     */
    public static void setDesktopScreens(Context context, int desktopScreen){
        // Targets the base file, so getDesktopScreenCount, which reads ".screens", is unaffected.
        // clearPreferences removes this value and brings getDesktopScreenCountFromMain back to its
        // resource default.
        SharedPreferences sp = context.getSharedPreferences("launcher.preferences.almostnexus",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(SCREEN_NUM, desktopScreen - 1);
        editor.commit();
    }

    /**
     * Key names for the ".screens" flags. They are package-private, so other classes in
     * com.privinex.launcher2 can use the same strings.
     */
    static final String KEY_SCREENS_READ = "desktop_screens_read";
    static final String KEY_SCREENS_LOOP = "desktop_screens_loop";
    static final String KEY_SCREENS_OVERLAY = "desktop_screens_overlay";

    public static boolean isDesktopScreensRead(Context context){
        SharedPreferences sp = context.getSharedPreferences("launcher.preferences.almostnexus.screens",Context.MODE_PRIVATE);
        // The default comes from config_default_desktopscreensread and applies until
        // markDesktopScreensRead stores true.
        boolean defaultFlag = context.getResources().getBoolean(R.bool.config_default_desktopscreensread);
        return sp.getBoolean(KEY_SCREENS_READ, defaultFlag);
    }

    public static void markDesktopScreensRead(Context context){
        // Only ever stores true; no accessor here writes false for KEY_SCREENS_READ.
        // clearPreferences clears only the base file, so it leaves this flag in place.
        SharedPreferences sp = context.getSharedPreferences("launcher.preferences.almostnexus.screens",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(KEY_SCREENS_READ, true);
        editor.commit();
    }

    /**
     * Reads KEY_SCREENS_LOOP from the ".screens" file and falls back to a resource flag while unset.
     */
    public static boolean isDesktopScreensLoop(Context context){
        SharedPreferences sp = context.getSharedPreferences("launcher.preferences.almostnexus.screens",Context.MODE_PRIVATE);
        // The fallback is the same config_default_desktopscreensread resource that
        // isDesktopScreensRead uses, so on a fresh install both methods return the same value
        // until one key is written.
        boolean defaultFlag = context.getResources().getBoolean(R.bool.config_default_desktopscreensread);
        return sp.getBoolean(KEY_SCREENS_LOOP, defaultFlag);
    }

    public static void setDesktopScreensLoop(Context context, boolean flag) {
        // Stores the flag as given, true or false, so setDesktopScreensLoop(false) overrides a
        // true resource default.
        SharedPreferences sp = context.getSharedPreferences("launcher.preferences.almostnexus.screens", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(KEY_SCREENS_LOOP, flag);
        editor.commit();
    }

    /**
     * Reads KEY_SCREENS_OVERLAY from the ".screens" file, with its own resource default.
     */
    public static boolean isDesktopScreensOverlay(Context context){
        SharedPreferences sp = context.getSharedPreferences("launcher.preferences.almostnexus.screens",Context.MODE_PRIVATE);
        // The fallback resource is config_default_desktopscreensoverlay, separate from the one the
        // read and loop flags use.
        boolean defaultFlag = context.getResources().getBoolean(R.bool.config_default_desktopscreensoverlay);
        return sp.getBoolean(KEY_SCREENS_OVERLAY, defaultFlag);
    }

    public static void setDesktopScreensOverlay(Context context, boolean flag) {
        // Stores true or false under KEY_SCREENS_OVERLAY in ".screens"; after the first call the
        // resource default no longer applies.
        SharedPreferences sp = context.getSharedPreferences("launcher.preferences.almostnexus.screens", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(KEY_SCREENS_OVERLAY, flag);
        editor.commit();
    }

    public static String getAppHistory(Context context) {
        // The whole history is kept as one string. An empty result means either nothing is stored
        // or an empty string was written; the two cannot be told apart.
        return context.getSharedPreferences("launcher.preferences.almostnexus",Context.MODE_PRIVATE)
                .getString("AppHistory", "");
    }

    public static boolean setAppHistory(Context context, String value) {
        // Passing null to putString removes the key under the SharedPreferences.Editor contract,
        // after which getAppHistory returns "" again.
        SharedPreferences sp = context.getSharedPreferences("launcher.preferences.almostnexus",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("AppHistory", value);
        return editor.commit();
    }

    public static String getDclipUrl(Context context) {
        // Returns a fixed literal URL whenever "dclipurl" is absent, including after
        // clearPreferences.
        return context.getSharedPreferences("launcher.preferences.almostnexus", Context.MODE_PRIVATE)
                .getString("dclipurl", "http://www.yahoo.co.jp");
    }

    public static boolean setDclipUrl(Context context, String value) {
        // Overwrites "dclipurl" in one commit. Passing null removes the key, so the getter falls
        // back to its literal again.
        SharedPreferences sp = context.getSharedPreferences("launcher.preferences.almostnexus", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("dclipurl", value);
        return editor.commit();
    }

    public static String getThemePackageName(Context context, String defaultVal) {
        // The caller supplies the default, so callers with different defaults get different
        // answers for an unset theme. A null default is returned as null.
        return context.getSharedPreferences("launcher.preferences.almostnexus", Context.MODE_PRIVATE).getString("themePackageName", defaultVal);
    }

    public static boolean setThemePackageName(Context context, String val) {
        // "themePackageName" is in settingKeys, so isSettingKey recognises the key this writes.
        SharedPreferences sp = context.getSharedPreferences("launcher.preferences.almostnexus", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("themePackageName", val);
        return editor.commit();
    }

    public static void clearPreferences(Context context) {
        // clear() removes every key in the base file, for example text colors, sort type, theme
        // package, app history, clock widget type, custom wallpaper and the setDesktopScreens
        // count. Files opened under other literal names, such as ".screens", ".userdata",
        // "LOCK_PREF" and "privinex_homee_guide_pref", are not touched.
        SharedPreferences sp = context.getSharedPreferences("launcher.preferences.almostnexus", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();
    }

    public static boolean isCustomWallpaper(Context context) {
        // Defaults to false. Because the key lives in the base file, clearPreferences resets it to
        // false.
        SharedPreferences sp = context.getSharedPreferences("launcher.preferences.almostnexus", Context.MODE_PRIVATE);
        return sp.getBoolean("customwallpaper", false);
    }

    public static void setCustomWallpaper(Context context, boolean b) {
        // Stores true or false under "customwallpaper"; isCustomWallpaper reads it back.
        SharedPreferences sp = context.getSharedPreferences("launcher.preferences.almostnexus", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("customwallpaper", b);
        editor.commit();
    }

    public static void setShowAllAppsCount(Context context, int count) {
        // Stored as given in ".screens", with none of the minus-one offset that the desktopScreens
        // key uses.
        SharedPreferences sp = context.getSharedPreferences("launcher.preferences.almostnexus.screens",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("showallappscount",count);
        editor.commit();
    }

    public static int getShowAllAppsCount(Context context) {
        SharedPreferences sp = context.getSharedPreferences("launcher.preferences.almostnexus.screens",Context.MODE_PRIVATE);
        // Returns 0 until setShowAllAppsCount runs. A stored 0 reads the same as unset.
        return sp.getInt("showallappscount", 0);
    }

    public static void markReviewDialogShown(Context context) {
        // Only ever writes true, so once marked, isReviewDialogShown stays true. clearPreferences
        // does not reach ".screens", so it does not reset this flag.
        SharedPreferences sp = context.getSharedPreferences("launcher.preferences.almostnexus.screens", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("review_dialog_shown", true);
        editor.commit();
    }

    public static boolean isReviewDialogShown(Context context) {
        SharedPreferences sp = context.getSharedPreferences("launcher.preferences.almostnexus.screens", Context.MODE_PRIVATE);
        return sp.getBoolean("review_dialog_shown", false);
    }


    public static void setAppIconBgSetting(Context context, boolean state) {
        // Stores the icon background state in ".screens" in either direction.
        SharedPreferences sp = context.getSharedPreferences("launcher.preferences.almostnexus.screens", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("set_app_icon_bg_setting", state);
        editor.commit();
    }

    public static boolean isAppIconBgSetting(Context context) {
        SharedPreferences sp = context.getSharedPreferences("launcher.preferences.almostnexus.screens", Context.MODE_PRIVATE);
        // Defaults to true, so icon backgrounds count as enabled on a fresh install until
        // setAppIconBgSetting(false) runs.
        return sp.getBoolean("set_app_icon_bg_setting", true);
    }

    public static void markHomeeGuideRead(Context context){
        // Uses the ".userdata" file. Every accessor touching "privinex_homee_guide_read" must open
        // this same name, or it reads the default instead.
        SharedPreferences sp = context.getSharedPreferences("launcher.preferences.almostnexus.userdata", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("privinex_homee_guide_read", true);
        editor.commit();
    }

    public static boolean isHomeeGuideRead(Context context){
        SharedPreferences sp = context.getSharedPreferences("launcher.preferences.almostnexus.userdata", Context.MODE_PRIVATE);
        // Returns false until markHomeeGuideRead runs, then returns true. No accessor here clears
        // the flag.
        return sp.getBoolean("privinex_homee_guide_read", false);
    }

    public static void markDummyIconClicked(Context context){
        // One-way flag: only true is written, and isDummyIconClicked defaults to false.
        SharedPreferences sp = context.getSharedPreferences("launcher.preferences.almostnexus.userdata", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("privinex_homee_dummy_icoron_clicked", true);
        editor.commit();
    }

    public static boolean isDummyIconClicked(Context context){
        SharedPreferences sp = context.getSharedPreferences("launcher.preferences.almostnexus.userdata", Context.MODE_PRIVATE);
        // The key string "privinex_homee_dummy_icoron_clicked" must stay exactly as written to
        // keep finding values already stored.
        return sp.getBoolean("privinex_homee_dummy_icoron_clicked", false);
    }


    public static void setThemeNeedsBadge(Context context, boolean needs){
        // Unlike the mark methods, this stores either value, so a badge request can be turned off
        // again.
        SharedPreferences sp = context.getSharedPreferences("launcher.preferences.almostnexus.userdata", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("privinex_homee_theme_need_badge", needs);
        editor.commit();
    }

    public static boolean isThemeNeedsBadge(Context context){
        SharedPreferences sp = context.getSharedPreferences("launcher.preferences.almostnexus.userdata", Context.MODE_PRIVATE);
        // Defaults to false in ".userdata" until setThemeNeedsBadge(true) runs.
        return sp.getBoolean("privinex_homee_theme_need_badge", false);
    }

    public static void resetTookOver(Context context){
        SharedPreferences sp = context.getSharedPreferences("launcher.preferences.almostnexus.userdata", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Stores false. Since isTookOver defaults to true and this class has no method that stores
        // true, a fresh install reports true until this runs, and false from then on.
        editor.putBoolean("took_over", false);
        editor.commit();
    }

    public static boolean isTookOver(Context context){
        SharedPreferences sp = context.getSharedPreferences("launcher.preferences.almostnexus.userdata", Context.MODE_PRIVATE);
        // Defaults to true, the opposite of most flags in this class; absence of "took_over" means
        // true.
        return sp.getBoolean("took_over", true);
    }

    public static void markPreinstalledTheme(Context context){
        // The file name comes from LauncherApplication.getPrefsName() on every call. Accessors
        // using it share one file only while that method keeps returning the same name.
        SharedPreferences sp = context.getSharedPreferences(LauncherApplication.getPrefsName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("privinex_homee_preinstalled_theme", true);
        editor.commit();
    }

    public static boolean isPreinstalledTheme(Context context) {
        SharedPreferences sp = context.getSharedPreferences(LauncherApplication.getPrefsName(), Context.MODE_PRIVATE);
        // Returns false until markPreinstalledTheme runs; no method here writes false.
        return sp.getBoolean("privinex_homee_preinstalled_theme", false);
    }

    public static void markDefaultHomeSuccess(Context context){
        SharedPreferences sp = context.getSharedPreferences(LauncherApplication.getPrefsName(), Context.MODE_PRIVATE);
        // Writes "SuccessBIR24DefaultHome" as true. Any reader must use this exact key in the
        // getPrefsName() file.
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("SuccessBIR24DefaultHome", true);
        editor.commit();
    }

    public static void resetGuidePagerShown(Context context) {
        SharedPreferences sp = context.getSharedPreferences(LauncherApplication.getPrefsName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Stores false under the same key that isGuidePagerActivity reads, so after this call that
        // getter returns false instead of its true default.
        editor.putBoolean("privinex_homee_guide_pager_activity", false);
        editor.commit();
    }

    public static boolean isGuidePagerActivity(Context context) {
        SharedPreferences sp = context.getSharedPreferences(LauncherApplication.getPrefsName(), Context.MODE_PRIVATE);
        // Defaults to true until resetGuidePagerShown stores false. No method here stores true
        // again.
        return sp.getBoolean("privinex_homee_guide_pager_activity", true);
    }

    public static void setDialogNeverShownCheckbox(Context context, boolean isChecked) {
        SharedPreferences sp = context.getSharedPreferences(LauncherApplication.getPrefsName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Stores the checkbox state as given, so the choice can be undone by passing false.
        editor.putBoolean("privinex_homee_dialog_never_shown_checkbox", isChecked);
        editor.commit();
    }

    public static boolean isDialogNeverShownCheckbox(Context context) {
        SharedPreferences sp = context.getSharedPreferences(LauncherApplication.getPrefsName(), Context.MODE_PRIVATE);
        // Returns false while the key is absent, matching an unchecked box on a fresh install.
        return sp.getBoolean("privinex_homee_dialog_never_shown_checkbox", false);
    }

    public static void markDialogNeverShownSolicitation(Context context) {
        SharedPreferences sp = context.getSharedPreferences(LauncherApplication.getPrefsName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // One-way flag; isDialogNeverShownSolicitation returns true after this and false before
        // it.
        editor.putBoolean("privinex_homee_dialog_never_shown_solicitation", true);
        editor.commit();
    }

    public static boolean isDialogNeverShownSolicitation(Context context) {
        SharedPreferences sp = context.getSharedPreferences(LauncherApplication.getPrefsName(), Context.MODE_PRIVATE);
        return sp.getBoolean("privinex_homee_dialog_never_shown_solicitation", false);
    }

    public static void resetThemeFirst(Context context) {
        SharedPreferences sp = context.getSharedPreferences(LauncherApplication.getPrefsName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Stores false under "privinex_is_already_theme_first" in the getPrefsName() file. Readers
        // of this key must use the same file and key string.
        editor.putBoolean("privinex_is_already_theme_first", false);
        editor.commit();
    }


    public static void setFirstCreateTime(Context ctx, long createTime) {
        SharedPreferences sp = ctx.getSharedPreferences(LauncherApplication.getPrefsName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        // Stored with putLong, so readers must use getLong; getInt on this key throws
        // ClassCastException.
        e.putLong("privinex_homee_first_create_time", createTime);
        e.commit();
    }


    public static long getFirstCreateTime(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences(LauncherApplication.getPrefsName(), Context.MODE_PRIVATE);
        // Returns 0 while unset, in whatever unit the caller stored. A stored 0 cannot be told
        // apart from no value.
        return sp.getLong("privinex_homee_first_create_time", 0);
    }


    public static void markFirstContentsRead(Context context){
        // Kept in its own "privinex_homee_guide_pref" file, which clearPreferences does not touch.
        SharedPreferences sp = context.getSharedPreferences("privinex_homee_guide_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        // One-way flag; isFirstContentsRead returns false before this call and true after it.
        e.putBoolean("readFirstContents", true);
        e.commit();
    }

    public static boolean isFirstContentsRead(Context context){
        SharedPreferences sp = context.getSharedPreferences("privinex_homee_guide_pref", Context.MODE_PRIVATE);
        // Reads the separate guide file, so the value survives clearPreferences.
        return sp.getBoolean("readFirstContents", false);
    }

    public static void markTutorialLastPageToThemeStore(Context context){
        SharedPreferences sp = context.getSharedPreferences(LauncherApplication.getPrefsName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        // Writes "TutorialLastPageToThemeStore" as true in the getPrefsName() file. Any reader
        // must match this key exactly.
        e.putBoolean("TutorialLastPageToThemeStore", true);
        e.commit();
    }


    public static void markGuideClicked(Context context){
        // Opens "privinex_homee_setting_activity_preference_name", a file separate from the other
        // settings, so only accessors naming it see this flag.
        SharedPreferences sp = context.getSharedPreferences("privinex_homee_setting_activity_preference_name", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putBoolean("privinex_homee_is_clicked_guide", true);
        e.commit();
    }


    public static boolean isGuideClicked(Context context){
        SharedPreferences sp = context.getSharedPreferences("privinex_homee_setting_activity_preference_name", Context.MODE_PRIVATE);
        // Returns false until markGuideClicked runs; no method here resets it.
        return sp.getBoolean("privinex_homee_is_clicked_guide", false);
    }

    public static void setThemeClicked(Context context, boolean isClicked){
        SharedPreferences sp = context.getSharedPreferences("privinex_homee_setting_activity_preference_name", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        // Stores the clicked state either way, unlike markGuideClicked, which only writes true.
        e.putBoolean("privinex_homee_is_clicked_theme", isClicked);
        e.commit();
    }


    public static boolean isThemeClicked(Context context){
        SharedPreferences sp = context.getSharedPreferences("privinex_homee_setting_activity_preference_name", Context.MODE_PRIVATE);
        // Defaults to false until setThemeClicked(true) runs.
        return sp.getBoolean("privinex_homee_is_clicked_theme", false);
    }


    public static void setLockEnabled(Context context, boolean isEnabled) {
        // Lock settings live in "LOCK_PREF". clearPreferences does not clear this file.
        SharedPreferences sp = context.getSharedPreferences("LOCK_PREF", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putBoolean("enabled_lock", isEnabled);
        e.commit();
    }


    public static boolean isLockEnabled(Context context) {
        SharedPreferences sp = context.getSharedPreferences("LOCK_PREF", Context.MODE_PRIVATE);
        // Returns false until setLockEnabled(true) runs, so the lock is off on a fresh install.
        return sp.getBoolean("enabled_lock", false);
    }


    public static void setCameraLockEnabled(Context context, boolean isEnabled) {
        // Stores the camera lock option under "privinex_homee_enable_camera" in LOCK_PREF.
        SharedPreferences sp = context.getSharedPreferences("LOCK_PREF", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putBoolean("privinex_homee_enable_camera", isEnabled);
        e.commit();
    }


    public static boolean isCameraLockEnabled(Context context) {
        SharedPreferences sp = context.getSharedPreferences("LOCK_PREF", Context.MODE_PRIVATE);
        // Defaults to false while the key is absent.
        return sp.getBoolean("privinex_homee_enable_camera", false);
    }


    public static void setVolumeLockEnabled(Context context, boolean isEnabled) {
        // Stores the volume lock option as a boolean in LOCK_PREF.
        SharedPreferences sp = context.getSharedPreferences("LOCK_PREF", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putBoolean("privinex_homee_enable_volume", isEnabled);
        e.commit();
    }


    public static boolean isVolumeLockEnabled(Context context) {
        SharedPreferences sp = context.getSharedPreferences("LOCK_PREF", Context.MODE_PRIVATE);
        // Defaults to false until setVolumeLockEnabled(true) runs.
        return sp.getBoolean("privinex_homee_enable_volume", false);
    }


    public static void setLockDialogEnabled(Context context, boolean isEnabled) {
        // Stores the lock dialog option either way, so it can be turned off by passing false.
        SharedPreferences sp = context.getSharedPreferences("LOCK_PREF", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putBoolean("privinex_homee_lock_dialog_enable", isEnabled);
        e.commit();
    }


    public static boolean isLockDialogEnabled(Context context) {
        SharedPreferences sp = context.getSharedPreferences("LOCK_PREF", Context.MODE_PRIVATE);
        // Defaults to true, so the lock dialog counts as enabled until set false.
        return sp.getBoolean("privinex_homee_lock_dialog_enable", true);
    }


    public static void setScreenOffFrontApp(Context context, String packageName) {
        // Stores the package name as given. Passing null removes the key, and getScreenOffFrontApp
        // then returns "".
        SharedPreferences sp = context.getSharedPreferences("LOCK_PREF", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putString("privinex_homee_screenoff_front_app", packageName);
        e.commit();
    }


    public static String getScreenOffFrontApp(Context context) {
        SharedPreferences sp = context.getSharedPreferences("LOCK_PREF", Context.MODE_PRIVATE);
        // An empty string means no package stored; a stored "" reads the same.
        return sp.getString("privinex_homee_screenoff_front_app", "");
    }


    public static void setScreenOffFrontAppUnlock(Context context, String packageName) {
        // Uses a different key from setScreenOffFrontApp, so the two package names are kept apart.
        SharedPreferences sp = context.getSharedPreferences("LOCK_PREF", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putString("privinex_homee_screenoff_front_app_unlock", packageName);
        e.commit();
    }


    public static String getScreenOffFrontAppUnlock(Context context) {
        SharedPreferences sp = context.getSharedPreferences("LOCK_PREF", Context.MODE_PRIVATE);
        // Returns "" while unset, under the same rule as getScreenOffFrontApp.
        return sp.getString("privinex_homee_screenoff_front_app_unlock", "");
    }


    public static void setPatternVibeEnabled(Context context, boolean isEnabled) {
        // Stores the pattern vibration option either way under "privinex_homee_lock_pattern_vibe".
        SharedPreferences sp = context.getSharedPreferences("LOCK_PREF", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putBoolean("privinex_homee_lock_pattern_vibe", isEnabled);
        e.commit();
    }


    public static boolean isPatternVibeEnabled(Context context) {
        SharedPreferences sp = context.getSharedPreferences("LOCK_PREF", Context.MODE_PRIVATE);
        // Defaults to true, so vibration counts as on until setPatternVibeEnabled(false) runs.
        return sp.getBoolean("privinex_homee_lock_pattern_vibe", true);
    }


    public static void setPatternTrackEnabled(Context context, boolean isEnabled) {
        // Stores the pattern track option either way in LOCK_PREF.
        SharedPreferences sp = context.getSharedPreferences("LOCK_PREF", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putBoolean("privinex_homee_lock_pattern_track", isEnabled);
        e.commit();
    }


    public static boolean isPatternTrackEnabled(Context context) {
        SharedPreferences sp = context.getSharedPreferences("LOCK_PREF", Context.MODE_PRIVATE);
        // Defaults to true while the key is absent.
        return sp.getBoolean("privinex_homee_lock_pattern_track", true);
    }


    public static void setPatternLockPassword(Context context, String password) {
        // The string is stored exactly as passed, with no transformation in this class. Passing
        // null removes the key.
        SharedPreferences sp = context.getSharedPreferences("LOCK_PREF", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putString("com_privinex_pattern_lock_pref", password);
        e.commit();
    }


    public static String getPatternLockPassword(Context context) {
        SharedPreferences sp = context.getSharedPreferences("LOCK_PREF", Context.MODE_PRIVATE);
        // Returns "" when no pattern password is stored, so an empty result means unset or empty.
        return sp.getString("com_privinex_pattern_lock_pref", "");
    }

    // The cell codes of the saved pattern (lockscreen.ChooseLockPattern.saveLockSettings).
    public static void setPatternSecretCode(Context context, String code) {
        // Writes "privinex_pattern_secret_code" in LOCK_PREF. Any reader must use this exact key
        // in the same file.
        SharedPreferences sp = context.getSharedPreferences("LOCK_PREF", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putString("privinex_pattern_secret_code", code);
        e.commit();
    }


    public static void setSecurityMailEnabled(Context context, boolean isEnabled) {
        // Stores the security mail option either way under "privinex_is_security_mail".
        SharedPreferences sp = context.getSharedPreferences("LOCK_PREF", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putBoolean("privinex_is_security_mail", isEnabled);
        e.commit();
    }

    public static boolean isSecurityMailEnabled(Context context) {
        SharedPreferences sp = context.getSharedPreferences("LOCK_PREF", Context.MODE_PRIVATE);
        // Defaults to false until setSecurityMailEnabled(true) runs.
        return sp.getBoolean("privinex_is_security_mail", false);
    }

    public static void setSecurityPassword(Context context, String mail) {
        // The argument named mail is the value stored under "privinex_is_security_pass", and
        // getSecurityPassword returns it.
        SharedPreferences sp = context.getSharedPreferences("LOCK_PREF", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putString("privinex_is_security_pass", mail);
        e.commit();
    }

    public static String getSecurityPassword(Context context) {
        SharedPreferences sp = context.getSharedPreferences("LOCK_PREF", Context.MODE_PRIVATE);
        // Returns "" while unset.
        return sp.getString("privinex_is_security_pass", "");
    }

    public static void setPasswordOnce(Context context, String password) {
        // Uses key "privinex_home_password_once", separate from "privinex_home_password", so the
        // two strings are independent.
        SharedPreferences sp = context.getSharedPreferences("LOCK_PREF", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putString("privinex_home_password_once", password);
        e.commit();
    }

    public static String getPasswordOnce(Context context) {
        SharedPreferences sp = context.getSharedPreferences("LOCK_PREF", Context.MODE_PRIVATE);
        // Returns "" when nothing is stored under the once key.
        return sp.getString("privinex_home_password_once", "");
    }

    public static void setPassword(Context context, String password) {
        // Stored as passed under "privinex_home_password" in LOCK_PREF.
        SharedPreferences sp = context.getSharedPreferences("LOCK_PREF", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putString("privinex_home_password", password);
        e.commit();
    }

    public static String getPassword(Context context) {
        SharedPreferences sp = context.getSharedPreferences("LOCK_PREF", Context.MODE_PRIVATE);
        // Returns "" while unset; callers cannot tell an empty stored password from none.
        return sp.getString("privinex_home_password", "");
    }

    public static void setLockSecurityType(Context context, int index) {
        // Stores the index as given, with no range check.
        SharedPreferences sp = context.getSharedPreferences("LOCK_PREF", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putInt("privinex_locksecurity", index);
        e.commit();
    }

    public static int getLockSecurityType(Context context) {
        SharedPreferences sp = context.getSharedPreferences("LOCK_PREF", Context.MODE_PRIVATE);
        // Returns 0 while unset, so a fresh install reports index 0.
        return sp.getInt("privinex_locksecurity", 0);
    }

    public static void markDefaultHomeHomee(Context context){
        // One-way flag in the getPrefsName() file; isDefaultHomeHomee returns true after this
        // call.
        SharedPreferences sp = context.getSharedPreferences(LauncherApplication.getPrefsName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putBoolean("Default_Home_Homee", true);
        e.commit();
    }

    public static boolean isDefaultHomeHomee(Context context){
        SharedPreferences sp = context.getSharedPreferences(LauncherApplication.getPrefsName(), Context.MODE_PRIVATE);
        // Defaults to false until markDefaultHomeHomee runs.
        return sp.getBoolean("Default_Home_Homee", false);
    }

    public static boolean isWebclipLoaded(Context context){
        SharedPreferences sp = context.getSharedPreferences(LauncherApplication.getPrefsName(), Context.MODE_PRIVATE);
        // Read-only here: defaults to false while "WebclipLoaded" is absent.
        return sp.getBoolean("WebclipLoaded", false);
    }

    public static void markKickFullSlider(Context context) {
        // One-way flag; isKickFullSlider defaults to false.
        SharedPreferences sp = context.getSharedPreferences(LauncherApplication.getPrefsName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putBoolean("KickFullSlider", true);
        e.commit();
    }

    public static boolean isKickFullSlider(Context context){
        SharedPreferences sp = context.getSharedPreferences(LauncherApplication.getPrefsName(), Context.MODE_PRIVATE);
        return sp.getBoolean("KickFullSlider", false);
    }

    public static void markFullSliderInstalled(Context context) {
        // Writes only true; isFullSliderInstalled returns false before this call and true after
        // it.
        SharedPreferences sp = context.getSharedPreferences(LauncherApplication.getPrefsName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putBoolean("FullSliderInstalled", true);
        e.commit();
    }

    public static boolean isFullSliderInstalled(Context context){
        SharedPreferences sp = context.getSharedPreferences(LauncherApplication.getPrefsName(), Context.MODE_PRIVATE);
        return sp.getBoolean("FullSliderInstalled", false);
    }

    public static void setStringForKey(Context context, String value,String key){
        // Note the argument order, value before key. Any key may be written, including one another
        // accessor here reads with getBoolean or getInt from the same file, which would then throw
        // ClassCastException.
        SharedPreferences sp = context.getSharedPreferences(LauncherApplication.getPrefsName(),Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putString(key, value);
        e.commit();
    }

    public static String getStringForKey(Context context,String key){
        String res;
        SharedPreferences sp = context.getSharedPreferences(LauncherApplication.getPrefsName(),Context.MODE_PRIVATE);
        // Returns "" for an absent key. getString throws ClassCastException if the key holds a
        // non-string value, such as a flag stored by markKickFullSlider.
        res = sp.getString(key, "");
        return res;
    }

    public static void setBrowserIconApp(Context context, String pkg, String cls) {
        SharedPreferences sp = context.getSharedPreferences(LauncherApplication.getPrefsName(),Context.MODE_PRIVATE);
        // Both halves go into one editor and one commit, so this call never leaves a new package
        // stored beside an old class name.
        SharedPreferences.Editor e = sp.edit();
        e.putString("BrowserIconAppPkg", pkg);
        e.putString("BrowserIconAppClass", cls);
        e.commit();
    }

    public static String[] getBrowserIconApp(Context context) {
        SharedPreferences sp = context.getSharedPreferences(LauncherApplication.getPrefsName(),Context.MODE_PRIVATE);
        // Index 0 holds the package and index 1 holds the class, matching the two keys written by
        // setBrowserIconApp.
        String[] res = new String[2];
        Resources rs = context.getResources();
        // Picks the fallback pair by API level: below JELLY_BEAN (API 16) it uses the *Prior
        // resources, otherwise the plain ones. Example: on API 15 with nothing stored, the result
        // is {config_packageBrowserDefaultPrior, config_classBrowserDefaultPrior}.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            // Each half falls back on its own, so if only one key is present, the result mixes a
            // stored value with a resource default.
            res[0] = sp.getString("BrowserIconAppPkg", rs.getString(R.string.config_packageBrowserDefaultPrior));
            res[1] = sp.getString("BrowserIconAppClass", rs.getString(R.string.config_classBrowserDefaultPrior));
        } else {
            res[0] = sp.getString("BrowserIconAppPkg", rs.getString(R.string.config_packageBrowserDefault));
            res[1] = sp.getString("BrowserIconAppClass", rs.getString(R.string.config_classBrowserDefault));
        }

        return res;
    }

    public static void markCustomImageSaved(Context context){
        // One-way flag; isCustomImageSaved returns false before this call and true after it.
        SharedPreferences sp = context.getSharedPreferences(LauncherApplication.getPrefsName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putBoolean("privinex_homee_custom_image_save_once", true);
        e.commit();
    }

    public static boolean isCustomImageSaved(Context context){
        SharedPreferences sp = context.getSharedPreferences(LauncherApplication.getPrefsName(), Context.MODE_PRIVATE);
        return sp.getBoolean("privinex_homee_custom_image_save_once", false);
    }

    public static void markIcoronShortcutRestored(Context context) {
        // Writes "privinex_icoron_shortcut_restore" as true, and isIcoronShortcutRestored reads
        // the same key.
        SharedPreferences sp = context.getSharedPreferences(LauncherApplication.getPrefsName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putBoolean("privinex_icoron_shortcut_restore", true);
        e.commit();
    }

    public static boolean isIcoronShortcutRestored(Context context) {
        SharedPreferences sp = context.getSharedPreferences(LauncherApplication.getPrefsName(), Context.MODE_PRIVATE);
        return sp.getBoolean("privinex_icoron_shortcut_restore", false);
    }

    /** Clears the tutorial AB test preferences. **/
    public static void clearTutorialAbTest(Context context) {
        // Wipes every key in "tutorial_AB_test". No other accessor in this class opens that file.
        SharedPreferences sp = context.getSharedPreferences("tutorial_AB_test", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.clear();
        e.commit();
    }

    public static void resetDummyIconToFacebook(Context context) {
        SharedPreferences sp = context.getSharedPreferences(LauncherApplication.getPrefsName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putBoolean("dummy_icoron_to_facebook", false);
        e.commit();
    }

    public static boolean isDummyIconToFacebook(Context context) {
        SharedPreferences sp = context.getSharedPreferences(LauncherApplication.getPrefsName(), Context.MODE_PRIVATE);
        return sp.getBoolean("dummy_icoron_to_facebook", false);
    }

    public static void setCustomMailerIconApp(Context context, String pkg) {
        // Stores the package string as given; null removes the key, and the getter then returns
        // "Default".
        SharedPreferences sp = context.getSharedPreferences(LauncherApplication.getPrefsName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putString("privinex_custom_mailer_icon_app", pkg);
        e.commit();
    }

    public static String getCustomMailerIconApp(Context context) {
        SharedPreferences sp = context.getSharedPreferences(LauncherApplication.getPrefsName(), Context.MODE_PRIVATE);
        // Returns the literal "Default" while unset, so a stored "Default" cannot be told apart
        // from no choice.
        return sp.getString("privinex_custom_mailer_icon_app", "Default");
    }

    ///////////////////oneDayLog///////////////

    public static void markThemeStoreOneDayLogeShown(Context context) {
        // Inverted flag: the key records whether logging is still needed, so marking it shown
        // writes false. Example: a fresh install gives isThemeStoreOneDayLogeNeed true, and after
        // this call it gives false.
        SharedPreferences sp = context.getSharedPreferences(LauncherApplication.getPrefsName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putBoolean("ThemeStoreShownOneDayLogeNeed", false);
        e.commit();
    }

    public static boolean isThemeStoreOneDayLogeNeed(Context context) {
        SharedPreferences sp = context.getSharedPreferences(LauncherApplication.getPrefsName(), Context.MODE_PRIVATE);
        // Defaults to true so that a fresh install reports that the log is still needed.
        return sp.getBoolean("ThemeStoreShownOneDayLogeNeed", true);
    }

    public static void markSettingOneDayLogeShown(Context context) {
        // Same inverted scheme as the theme store pair: this writes false, and
        // isSettingOneDayLogeNeed defaults to true.
        SharedPreferences sp = context.getSharedPreferences(LauncherApplication.getPrefsName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putBoolean("SettingShownOneDayLogeNeed", false);
        e.commit();
    }

    public static boolean isSettingOneDayLogeNeed(Context context) {
        SharedPreferences sp = context.getSharedPreferences(LauncherApplication.getPrefsName(), Context.MODE_PRIVATE);
        return sp.getBoolean("SettingShownOneDayLogeNeed", true);
    }

    public static void markGuideOneDayLogeShown(Context context) {
        // Writes false under "GuideShownOneDayLogeNeed", so isGuideOneDayLogeNeed goes from true
        // to false.
        SharedPreferences sp = context.getSharedPreferences(LauncherApplication.getPrefsName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putBoolean("GuideShownOneDayLogeNeed", false);
        e.commit();
    }

    public static boolean isGuideOneDayLogeNeed(Context context) {
        SharedPreferences sp = context.getSharedPreferences(LauncherApplication.getPrefsName(), Context.MODE_PRIVATE);
        return sp.getBoolean("GuideShownOneDayLogeNeed", true);
    }

    public static void markThemeChangedOneDayThrough(Context context) {
        // Not inverted, unlike the "Need" flags above: this writes true, and
        // isThemeChangedOneDayThrough defaults to false.
        SharedPreferences sp = context.getSharedPreferences(LauncherApplication.getPrefsName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putBoolean("ThemeChangedOneDayThrough", true);
        e.commit();
    }

    public static boolean isThemeChangedOneDayThrough(Context context) {
        SharedPreferences sp = context.getSharedPreferences(LauncherApplication.getPrefsName(), Context.MODE_PRIVATE);
        return sp.getBoolean("ThemeChangedOneDayThrough", false);
    }

    public static void markThemeChangedUserSelf(Context context) {
        // One-way flag; isThemeChangedUserSelf returns true after this call.
        SharedPreferences sp = context.getSharedPreferences(LauncherApplication.getPrefsName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putBoolean("ThemeChangedUserSelf", true);
        e.commit();
    }

    public static boolean isThemeChangedUserSelf(Context context) {
        SharedPreferences sp = context.getSharedPreferences(LauncherApplication.getPrefsName(), Context.MODE_PRIVATE);
        return sp.getBoolean("ThemeChangedUserSelf", false);
    }

    /**
     * Stores whether drop quick actions are accepted.
     *
     * @param context context
     * @param accept flag
     */
    public static void setDropQuickActionAccept(Context context, boolean accept) {
        // Stores either value, so accepting drops can be turned off and back on.
        SharedPreferences sp = context.getSharedPreferences(LauncherApplication.getPrefsName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putBoolean("DropQuickActionAccept", accept);
        e.commit();
    }

    /**
     * Whether drop quick actions are accepted.
     * Default is true
     *
     * @param context context
     * @return true : accept drop
     */
    public static boolean isDropQuickActionAccept(Context context) {
        SharedPreferences sp = context.getSharedPreferences(LauncherApplication.getPrefsName(), Context.MODE_PRIVATE);
        // Defaults to true, so drops are accepted until setDropQuickActionAccept(false) runs.
        return sp.getBoolean("DropQuickActionAccept", true);
    }

    public static void setChangeDefaultCheckbox(Context context, boolean flag) {
        // Stores the checkbox state either way under "ChangeDefaultCheckboxValue".
        SharedPreferences sp = context.getSharedPreferences(LauncherApplication.getPrefsName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putBoolean("ChangeDefaultCheckboxValue", flag);
        e.commit();
    }

    public static boolean isChangeDefaultCheckbox(Context context) {
        SharedPreferences sp = context.getSharedPreferences(LauncherApplication.getPrefsName(), Context.MODE_PRIVATE);
        return sp.getBoolean("ChangeDefaultCheckboxValue", false);
    }

    public static int getClockWidgetType(Context context) {
        // Returns 0 while unset. The key is in the base file, so clearPreferences resets it to 0,
        // and isSettingKey does not list it.
        return context.getSharedPreferences("launcher.preferences.almostnexus", Context.MODE_PRIVATE).getInt("clockWidgetType", 0);
    }

    public static boolean setClockWidgetType(Context context, int value) {
        // Stores the widget type as a raw int with no range check.
        SharedPreferences sp = context.getSharedPreferences("launcher.preferences.almostnexus", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("clockWidgetType", value);
        return editor.commit();
    }

    /**
     * Get new default workspace preferences value
     *
     * @param context context
     * @return new default workspace
     */
    public static boolean isNewDefaultWorkspace(Context context) {
        // Read-only here: returns false while "NewDefaultWorkspace" is absent from the
        // getPrefsName() file.
        SharedPreferences sp = context.getSharedPreferences(LauncherApplication.getPrefsName(), Context.MODE_PRIVATE);
        return sp.getBoolean("NewDefaultWorkspace", false);
    }

    /**
     * Stores whether the tutorial image was clicked.
     *
     * @param context context
     * @param image clicked flag
     */
    public static void setTutorialImageClicked(Context context, boolean image) {
        // Stores the flag either way under "TutorialImageClicked".
        SharedPreferences sp = context.getSharedPreferences(LauncherApplication.getPrefsName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putBoolean("TutorialImageClicked", image);
        e.commit();
    }

    public static boolean isTutorialImageClicked(Context context) {
        // Defaults to false until setTutorialImageClicked(true) runs.
        SharedPreferences sp = context.getSharedPreferences(LauncherApplication.getPrefsName(), Context.MODE_PRIVATE);
        return sp.getBoolean("TutorialImageClicked", false);
    }

    public static void markToHomeeStoreDialogShown(Context context) {
        // The key is spelled "ToHomeeStoreDialogShowed", which differs from the method name; the
        // string must stay as written to keep finding stored values.
        SharedPreferences sp = context.getSharedPreferences(LauncherApplication.getPrefsName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putBoolean("ToHomeeStoreDialogShowed", true);
        e.commit();
    }

    public static boolean isToHomeeStoreDialogShown(Context context) {
        SharedPreferences sp = context.getSharedPreferences(LauncherApplication.getPrefsName(), Context.MODE_PRIVATE);
        return sp.getBoolean("ToHomeeStoreDialogShowed", false);
    }

    public static void setFirstVersionCode(Context context, int code) {
        // Stores the version code as given, with no check against a value already stored, so a
        // later call overwrites it.
        SharedPreferences sp = context.getSharedPreferences(LauncherApplication.getPrefsName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putInt("FirstVersionCode", code);
        e.commit();
    }

    public static int getFirstVersionCode(Context context) {
        SharedPreferences sp = context.getSharedPreferences(LauncherApplication.getPrefsName(), Context.MODE_PRIVATE);
        // Returns 0 while unset, so 0 means no version code has been recorded.
        return sp.getInt("FirstVersionCode", 0);
    }

    // Y!ブラウザの大きさを Measure したかどうか
    public static void markYBrowserMeasureCompleted(Context context) {
        // Kept in ".screens", so clearPreferences leaves it set. Only true is ever written.
        SharedPreferences sp = context.getSharedPreferences("launcher.preferences.almostnexus.screens",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("YBrowserMeasureCompleted", true);
        editor.commit();
    }

    public static boolean isYBrowserMeasureCompleted(Context context) {
        SharedPreferences sp = context.getSharedPreferences("launcher.preferences.almostnexus.screens", Context.MODE_PRIVATE);
        // Returns false until markYBrowserMeasureCompleted runs.
        return sp.getBoolean("YBrowserMeasureCompleted", false);
    }

}
