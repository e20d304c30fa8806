/*
 * Checks rules beneath the settings screen. It covers the favorites content provider's insert,
 * batch, per-row update and delete behaviour, and how the workspace shows a new row. It also
 * covers LauncherModel.sortApps in its three modes, page snapping with and without looping, and
 * the password step before a locked app starts. row builds a one-cell desktop row and is also used
 * by HomeeSettingActivityTest. Tests that need a live launcher get one from
 * LauncherTest.startHome.
 */
package com.privinex.launcher2;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.privinex.launcher2.auxiliary.AppLockSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LauncherRulesTest {

    static ContentValues row(long id, String title, int screen) {
        // A 1x1 desktop item at cell 0,0 on the given page, with the caller's id and title and
        // itemType 0.
        ContentValues v = new ContentValues();
        v.put("_id", id);
        v.put("title", title);
        v.put("container", ShortcutItemInfo.CONTAINER_DESKTOP);
        v.put("screen", screen);
        v.put("cellX", 0);
        v.put("cellY", 0);
        v.put("spanX", 1);
        v.put("spanY", 1);
        v.put("itemType", 0);
        return v;
    }

    private static int count(ContentResolver cr, String where) {
        // Counts favorites rows that match a raw SQL where clause, closing the cursor before
        // returning.
        Cursor c = cr.query(LauncherSettings.CONTENT_URI, null, where, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void favoritesTableRules() {
        Launcher launcher = LauncherTest.startHome();
        ContentResolver cr = launcher.getContentResolver();
        // the default layout was loaded once: the settings shortcut on the middle page
        assertEquals(1, count(cr, "title='Homee' AND screen=2"));
        try {
            // Any RuntimeException passes; fail runs only if insert returns normally.
            cr.insert(LauncherSettings.CONTENT_URI, new ContentValues());
            fail("a row without _id is refused");
        } catch (RuntimeException expected) {
        }
        assertNotNull(cr.insert(LauncherSettings.CONTENT_URI, row(100, "A", 1)));
        // all or nothing: the duplicate _id makes the whole batch fail
        assertEquals(0, cr.bulkInsert(LauncherSettings.CONTENT_URI,
                new ContentValues[] {row(101, "B", 1), row(100, "C", 1)}));
        // B is absent too, so the batch's first row was rolled back, not just the duplicate
        // skipped.
        assertEquals(0, count(cr, "title='B'"));
        // a row's URI reaches that row only
        ContentValues moved = new ContentValues();
        moved.put("screen", 2);
        // getContentUri(100) names a row by its id. An update with no where clause changes only
        // that row and returns 1.
        assertEquals(1, cr.update(LauncherSettings.getContentUri(100), moved, null, null));
        assertEquals(1, count(cr, "title='A' AND screen=2"));
        assertEquals(1, cr.delete(LauncherSettings.getContentUri(100), null, null));
        assertEquals(0, count(cr, "title='A'"));
        // a new item shows on its page once the table changes
        cr.insert(LauncherSettings.CONTENT_URI, row(102, "D", 1));
        // The change notification is handled on the main looper; idling lets the posted reload
        // bind D to page 1.
        ShadowLooper.idleMainLooper();
        CellLayout page = (CellLayout) launcher.getWorkspace().getChildAt(1);
        // A was deleted, so D is the only child on page 1.
        assertEquals(1, page.getShortcutsAndWidgets().getChildCount());
    }

    private static AppInfo app(String name, long installed) {
        // Package p.<name> with activity p.<name>.Main; title and install time are set directly.
        AppInfo info = new AppInfo(new ComponentName("p." + name, "p." + name + ".Main"));
        info.title = name;
        info.firstInstallTime = installed;
        return info;
    }

    private static List<String> titles(List<AppInfo> apps) {
        List<String> out = new ArrayList<String>();
        for (AppInfo a : apps) {
            out.add(a.title);
        }
        return out;
    }

    @Test
    public void appsSortByInstallOrderNewestOrLaunches() {
        List<AppInfo> apps = new ArrayList<AppInfo>(Arrays.asList(app("b", 2), app("c", 3), app("a", 1)));
        // Launch history with one component per line in short package/.Class form: c appears
        // twice, b once, a never.
        String history = "p.c/.Main\np.b/.Main\np.c/.Main\n";
        // SORT_APPEND sorts by install time, oldest first: a=1, b=2, c=3.
        LauncherModel.sortApps(apps, LauncherModel.SORT_APPEND, history);
        assertEquals(Arrays.asList("a", "b", "c"), titles(apps));
        // SORT_NEW reverses that order, newest first.
        LauncherModel.sortApps(apps, LauncherModel.SORT_NEW, history);
        assertEquals(Arrays.asList("c", "b", "a"), titles(apps));
        // SORT_FREQUENCY orders by launch count from the history: c 2, b 1, a 0.
        LauncherModel.sortApps(apps, LauncherModel.SORT_FREQUENCY, history);
        assertEquals(Arrays.asList("c", "b", "a"), titles(apps));
    }

    @Test
    public void desktopPagesLoopOnlyWhenTheLoopIsOn() {
        Launcher launcher = LauncherTest.startHome();
        Workspace workspace = launcher.getWorkspace();
        // Index of the last page; snapping one past it exercises the wrap.
        int last = Launcher.screenCount - 1;
        Launcher.screensLoop = false;
        // Without looping, the target is clamped to the last page.
        workspace.snapToPage(last + 1);
        assertEquals(last, workspace.getCurrentPage());
        Launcher.screensLoop = true;
        // With looping, one past the end wraps to page 0, and -1 wraps to the last page.
        workspace.snapToPage(last + 1);
        assertEquals(0, workspace.getCurrentPage());
        workspace.snapToPage(-1);
        assertEquals(last, workspace.getCurrentPage());
    }

    @Test
    public void aLockedAppAsksForThePasswordFirst() {
        LauncherTest.installApp("com.example.bank", "Bank", false);
        Application app = RuntimeEnvironment.getApplication();
        // The passcode and the locked list (the component's string form followed by a comma) are
        // stored before the launcher loads its model, which then marks Bank as locked.
        app.getSharedPreferences("HOMEE_APP_LOCK_PASS", 0).edit()
                .putString("APP_LOCK_PASSKEY", "1234").commit();
        AppLockSettingActivity.saveLockedApps(app,
                new ComponentName("com.example.bank", "com.example.bank.MainActivity").toString() + ",");
        Launcher launcher = LauncherTest.startHome();
        AppInfo bank = null;
        for (Object o : launcher.getModel().getAllApps()) {
            if ("Bank".equals(((AppInfo) o).title)) {
                bank = (AppInfo) o;
            }
        }
        assertTrue(bank.locked);
        // Clears activities started during startup, so the null check sees only what
        // startAppSafely starts.
        shadowOf(app).clearNextStartedActivities();
        launcher.startAppSafely(bank);
        // A locked app is not started directly; a fragment tagged password_dialog is added
        // instead, and executePendingTransactions commits it.
        assertEquals(null, shadowOf(launcher).getNextStartedActivity());
        launcher.getFragmentManager().executePendingTransactions();
        assertNotNull(launcher.getFragmentManager().findFragmentByTag("password_dialog"));
    }
}
