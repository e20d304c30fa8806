/*
 * Finds this package's launcher entry that resolves to the splash screen and builds the splash
 * from that intent. It checks that the splash starts the feed, finishes itself and clears the
 * first-run flag.
 */
package com.privinex.launcher2.newsfeed.activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.privinex.launcher2.newsfeed.utils.CommonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    @Test
    public void theFeedsLauncherEntryOpensTheFeed() {
        // The query is limited to this package's MAIN and LAUNCHER activities and matched by class
        // name, so the intent matches what the launcher icon sends. If no entry matches,
        // splashIntent stays null.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        Intent splashIntent = null;
        for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0)) {
            if (info.activityInfo.name.equals(SplashScreenActivity.class.getName())) {
                splashIntent = new Intent(launch).setClassName(info.activityInfo.packageName, info.activityInfo.name);
            }
        }
        // Only create is run, so starting the feed and finishing must both happen in onCreate.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, splashIntent)
                .create().get();
        NewsScreens.started(splash, MarketFeedsActivity.class);
        assertTrue(splash.isFinishing());
        assertFalse(CommonUtil.isFirstRunV2(splash));
    }
}
