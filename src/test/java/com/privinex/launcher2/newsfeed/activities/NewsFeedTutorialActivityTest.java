/*
 * Checks the two-page tutorial flow. The first feed screen built starts the tutorial and a second
 * one does not. Page one's next button starts page two and finishes itself, and page two's close
 * button returns to the feed with flags that reuse an existing feed instance.
 */
package com.privinex.launcher2.newsfeed.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.trilltrill.newsfeed.R;

@RunWith(RobolectricTestRunner.class)
public class NewsFeedTutorialActivityTest {

    /**
     * Pops started activities until the tutorial turns up or the queue is empty, so a later call
     * on the same screen sees only what is left.
     */
    private static boolean startedTutorial(MarketFeedsActivity feed) {
        for (Intent i; (i = shadowOf(feed).getNextStartedActivity()) != null; ) {
            if (i.getComponent().getClassName().equals(NewsFeedTutorialActivity.class.getName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theFirstFeedShowsTheTutorialWhoseLastPageReturnsToThatFeed() {
        NewsScreens.startServers();
        MarketFeedsActivity feed = Robolectric.buildActivity(MarketFeedsActivity.class).setup().get();
        assertTrue(startedTutorial(feed));
        // A second feed screen built in the same test must not start the tutorial, so the tutorial
        // is expected only on the first.
        assertTrue(!startedTutorial(Robolectric.buildActivity(MarketFeedsActivity.class).setup().get()));

        NewsFeedTutorialActivity first = Robolectric.buildActivity(NewsFeedTutorialActivity.class).setup().get();
        first.findViewById(R.id.tutorial_newsfeed_page1_next).performClick();
        Intent second = NewsScreens.started(first, NewsFeedTutorialActivity2.class);
        assertTrue(first.isFinishing());

        NewsFeedTutorialActivity2 last = Robolectric.buildActivity(NewsFeedTutorialActivity2.class, second)
                .setup().get();
        last.findViewById(R.id.tutorial_newsfeed_page1_close).performClick();
        Intent back = NewsScreens.started(last, MarketFeedsActivity.class);
        // Masking with both flags checks that each one is set while ignoring any other flags. For
        // example, an intent with CLEAR_TOP alone would give a masked value missing SINGLE_TOP and
        // fail.
        int reuse = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
        assertEquals(reuse, back.getFlags() & reuse);
        assertTrue(last.isFinishing());
    }
}
