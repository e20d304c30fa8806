package com.a.a;

import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.os.Process;

import com.privinex.launcher2.LauncherPreferences;
import com.privinex.launcher2.R;
import com.privinex.launcher2.ThemeTestPackages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ThemeResourcesTest {

    private static final String DEFAULT = "CF.Launcher.Default theme";

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void applyThemeCopiesTheThemesColoursAndFlags() throws Exception {
        ThemeTestPackages.install(app, "com.example.theme.blue", "Blue", 1000L,
                "integer/config_textColor", 0xff112233,
                "bool/config_allapps_tab_bg_repeat", true,
                "drawable/theme_preview", 0xff0000ff);
        ThemeResources theme = new ThemeResources(app, "com.example.theme.blue");

        assertTrue(theme.applyTheme("com.example.theme.blue"));

        assertEquals("com.example.theme.blue", LauncherPreferences.getThemePackageName(app, DEFAULT));
        assertEquals(0xff112233, LauncherPreferences.getTextColor(app));
        assertTrue(theme.isAllAppsTabBgRepeat());
        assertEquals(0xff0000ff, ((ColorDrawable) theme.getPreview()).getColor());
        // what the theme lacks gets the app's colour values, not their resource ids
        assertEquals(app.getResources().getInteger(R.integer.default_text_color),
                LauncherPreferences.getAllAppsTextColor(app));
        assertEquals(app.getResources().getInteger(R.integer.folder_name_text_color),
                LauncherPreferences.getWorkSpaceFolderTextColor(app));
        assertEquals(null, theme.getDockDrawables());
    }

    @Test
    public void registryListsTheDefaultThenInstalledThemesNewestFirstThenTheGallery() throws Exception {
        // the first run found no preinstalled theme and left the default one
        assertEquals(DEFAULT, LauncherPreferences.getThemePackageName(app, DEFAULT));
        ThemeTestPackages.install(app, "com.example.theme.old", "Old", 1000000L);
        ThemeTestPackages.install(app, "com.example.theme.recent", "Recent", 2000000L);

        ThemeRegistry registry = new ThemeRegistry().loadThemes(app);

        assertEquals(4, registry.getCount());
        assertEquals(DEFAULT, ThemeRegistry.getPackageName(0));
        assertEquals("com.example.theme.recent", ThemeRegistry.getPackageName(1));
        assertEquals("com.example.theme.old", ThemeRegistry.getPackageName(2));
        assertEquals(app.getString(R.string.theme_gallery_res_package), ThemeRegistry.getPackageName(3));
        assertEquals("Old", ThemeRegistry.getLabelFor("com.example.theme.old"));
        assertEquals("Default Theme", ThemeRegistry.getLabelFor("com.example.unknown"));
        assertNotNull(new ThemeResources(app, ThemeRegistry.getPackageName(3)).getPreview());
    }

    @Test
    public void switchingBackToTheDefaultThemeKeepsOnlySortLoopAndUrlAndRestarts() {
        LauncherPreferences.setThemePackageName(app, "com.example.theme.blue");
        LauncherPreferences.setTextColor(app, 0xff112233);
        LauncherPreferences.setAllAppsSortType(app, 2);
        LauncherPreferences.setDesktopScreensLoop(app, true);
        LauncherPreferences.setDclipUrl(app, "http://localhost/clip");

        new ThemeResources(app, DEFAULT).switchTheme(DEFAULT, false, false);

        assertEquals(DEFAULT, LauncherPreferences.getThemePackageName(app, DEFAULT));
        assertEquals(app.getResources().getInteger(R.integer.config_defaultTextColor),
                LauncherPreferences.getTextColor(app));
        assertEquals(2, LauncherPreferences.getAllAppsSortType(app));
        assertTrue(LauncherPreferences.isDesktopScreensLoop(app));
        assertEquals("http://localhost/clip", LauncherPreferences.getDclipUrl(app));
        assertFalse(LauncherPreferences.isCustomWallpaper(app));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
