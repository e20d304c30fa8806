/*
 * Checks that MatomeFragment keeps an answer that arrives while its activity is paused and applies
 * it on resume. The fragment is read from android.R.id.content, and curation 501 is loaded from
 * the stub server.
 */
package com.privinex.launcher2.newsfeed.fragments;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.privinex.launcher2.newsfeed.activities.MatomeActivity;
import com.privinex.launcher2.newsfeed.activities.NewsScreens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MatomeFragmentTest {

    @Before
    public void setUp() {
        NewsScreens.startServers();
    }

    @Test
    public void articlesThatArriveWhileTheScreenIsPausedShowOnResume() {
        ActivityController<MatomeActivity> controller = Robolectric.buildActivity(MatomeActivity.class,
                new Intent().putExtra(MatomeActivity.MATOME_ID, 501)).setup();
        final MatomeFragment page = (MatomeFragment) controller.get().getFragmentManager()
                .findFragmentById(android.R.id.content);
        // 8 is the article count of the first answer for curation 501.
        NewsScreens.waitFor(() -> page.mArticles.size() == 8);
        // the screen is left while a request for the curation is still running
        page.mMatomeDetailService.getMatome(501);
        controller.pause();
        // waitFor keeps running the looper for about 1.5 s of wall time, so the stub's answer
        // arrives while the activity is paused.
        final long answered = System.currentTimeMillis() + 1500;
        NewsScreens.waitFor(() -> System.currentTimeMillis() > answered);
        controller.resume();
        NewsScreens.waitFor(() -> page.mArticles.size() > 8);
        // 16 is the first 8 articles plus 8 more from the second answer.
        assertEquals(16, page.mArticles.size()); // appended, as a second answer always is
    }
}
