/*
 * Opens the feed on category 12, which lands the pager on page 1, where the events fragment sits.
 * It checks the fragment's two lists: current events sorted newest start first, and coming events
 * sorted by start date with a section row opening each month. Tapping the first event opens its
 * article's detail, marked as coming from an event. A second test pauses the screen while answers
 * arrive and checks that resuming shows them.
 */
package com.privinex.launcher2.newsfeed.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.privinex.launcher2.newsfeed.activities.DetailArticle;
import com.privinex.launcher2.newsfeed.activities.MarketFeedsActivity;
import com.privinex.launcher2.newsfeed.activities.NewsScreens;
import com.privinex.launcher2.newsfeed.models.Event;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;
import java.util.List;

import jp.trilltrill.newsfeed.R;

@RunWith(RobolectricTestRunner.class)
public class EventsFragmentV2Test {

    @Before
    public void setUp() {
        NewsScreens.startServers();
    }

    /**
     * Turns a start date into one month number, year times 12 plus the zero-based month, so dates
     * in the same calendar month compare equal. For example, December gives year*12+11 and the
     * next January gives year*12+12, so they differ by one.
     */
    private static int month(Event e) {
        Calendar c = Calendar.getInstance();
        c.setTime(e.getStartDate());
        return c.get(Calendar.YEAR) * 12 + c.get(Calendar.MONTH);
    }

    @Test
    public void eventsTabListsNowThenComingEventsByMonthAndOpensTheirArticle() {
        MarketFeedsActivity feed = Robolectric.buildActivity(MarketFeedsActivity.class,
                new Intent().putExtra("TAG_TYPE_CATEGORY_FIRSTLOAD", 12)).setup().get();
        FeedViewPagerFragment pager = (FeedViewPagerFragment) feed.getSupportFragmentManager()
                .findFragmentById(R.id.container);
        assertEquals(1, pager.mViewPager.getCurrentItem());
        final EventsFragmentV2 events = (EventsFragmentV2) ((FeedViewPagerFragment.ScreenSlidePagerAdapter)
                pager.mViewPager.getAdapter()).getRegisteredFragment(1);
        // Waits for both lists and for more than one child in the list view, so that the row
        // tapped below exists.
        NewsScreens.waitFor(() -> events.mEventsNow.size() > 0 && events.mEventsFuture.size() > 0
                && events.mEventsListView.getWrappedList().getChildCount() > 1);

        List<Event> now = events.mEventsNow;
        for (int i = 1; i < now.size(); i++) {
            // Current events must never have a start date later than the event before them, so
            // they run in descending order.
            assertTrue(!now.get(i).getStartDate().after(now.get(i - 1).getStartDate()));
        }
        List<Event> coming = events.mEventsFuture;
        // The coming list opens with a section row. After that, a row is a section exactly when
        // its month differs from the row before it.
        assertTrue(coming.get(0).isSection());
        for (int i = 1; i < coming.size(); i++) {
            assertTrue(!coming.get(i).getStartDate().before(coming.get(i - 1).getStartDate()));
            assertEquals(month(coming.get(i)) != month(coming.get(i - 1)), coming.get(i).isSection());
        }

        ListView rows = events.mEventsListView.getWrappedList();
        // Child view 1 of the wrapped list lines up with adapter item 0, read below as the tapped
        // event, because the wrapped list shows one row before the adapter's items.
        rows.getChildAt(1).findViewById(R.id.content_event).performClick();
        Intent detail = NewsScreens.started(feed, DetailArticle.class);
        // An ASSOSIATED_EVENT value of 1 marks the detail as opened from an event.
        assertEquals(1, detail.getIntExtra(DetailArticle.ASSOSIATED_EVENT, 0));
        Event tapped = (Event) events.mEventsListView.getAdapter().getItem(0);
        assertEquals(String.valueOf(tapped.getArticleId()), detail.getStringExtra("ARTICLE_ID"));
    }

    @Test
    public void eventsThatArriveWhileTheScreenIsPausedShowOnResume() {
        ActivityController<MarketFeedsActivity> controller = Robolectric.buildActivity(MarketFeedsActivity.class,
                new Intent().putExtra("TAG_TYPE_CATEGORY_FIRSTLOAD", 12)).setup().pause();
        FeedViewPagerFragment pager = (FeedViewPagerFragment) controller.get().getSupportFragmentManager()
                .findFragmentById(R.id.container);
        final EventsFragmentV2 events = (EventsFragmentV2) ((FeedViewPagerFragment.ScreenSlidePagerAdapter)
                pager.mViewPager.getAdapter()).getRegisteredFragment(1);
        // Runs the looper for 1.5 seconds of wall-clock time while the screen is paused, giving
        // the events answer time to arrive before resume.
        final long answered = System.currentTimeMillis() + 1500;
        NewsScreens.waitFor(() -> System.currentTimeMillis() > answered);
        controller.resume();
        // After resume, both lists must fill from the answer that arrived during the pause.
        NewsScreens.waitFor(() -> events.mEventsNow.size() > 0 && events.mEventsFuture.size() > 0);
    }
}
