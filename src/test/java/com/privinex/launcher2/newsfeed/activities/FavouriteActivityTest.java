/*
 * Checks FavouriteActivity against the news servers that NewsScreens starts. Tests mark articles
 * favourite with DetailArticleService, build the screen, and poll with NewsScreens.waitFor until
 * its lists hold what is expected. The article list is compared with the favourites the list
 * service itself returns, and the calendar tab's StickyListHeadersListView with the events of
 * those articles. Two tests recreate the screen to check that loading and paging go on afterwards.
 */
package com.privinex.launcher2.newsfeed.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.privinex.launcher2.newsfeed.models.Article;
import com.privinex.launcher2.newsfeed.models.Event;
import com.privinex.launcher2.newsfeed.network.ApiRecorder;
import com.privinex.launcher2.newsfeed.network.DetailArticleService;
import com.privinex.launcher2.newsfeed.network.FavoriteArticleListService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jp.trilltrill.newsfeed.R;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@RunWith(RobolectricTestRunner.class)
public class FavouriteActivityTest {

    @Before
    public void setUp() {
        NewsScreens.startServers();
    }

    /**
     * Asks the favourite list service directly, waits on the recorder for the reply and parses it,
     * so the expected ids come from the server rather than from the screen; the set drops any
     * repeated id.
     */
    private static Set<Integer> serverFavourites() {
        Context ctx = RuntimeEnvironment.getApplication();
        ApiRecorder rec = new ApiRecorder();
        FavoriteArticleListService service = new FavoriteArticleListService(ctx, rec);
        service.getFavoriteArticles();
        rec.await();
        service.parseJson(rec.response);
        Set<Integer> ids = new HashSet<Integer>();
        for (Article a : service.mArticles) {
            ids.add(a.getId());
        }
        return ids;
    }

    @Test
    public void favouritesListTheServersArticlesAndTheirEvents() {
        Set<Integer> favourites = serverFavourites();
        final FavouriteActivity screen = Robolectric.buildActivity(FavouriteActivity.class,
                new Intent()).setup().get();
        final ListView articles = (ListView) screen.findViewById(R.id.layout_feed_events_listview);
        // Only the first favourites.size() rows are read, so a row after them, such as a load-more
        // row, is ignored; comparing sets ignores order.
        NewsScreens.waitFor(() -> articles.getAdapter().getCount() >= favourites.size());
        Set<Integer> shown = new HashSet<Integer>();
        for (int i = 0; i < favourites.size(); i++) {
            shown.add(((Article) articles.getAdapter().getItem(i)).getId());
        }
        assertEquals(favourites, shown);

        // On the calendar tab, rows that are not Events are skipped, and every Event must belong
        // to a favourite article.
        screen.findViewById(R.id.calendar_title).performClick();
        final StickyListHeadersListView events = (StickyListHeadersListView) screen
                .findViewById(jp.trilltrill.newsfeed.R.id.layout_feed_events_stickylistheaderslistview);
        NewsScreens.waitFor(() -> events.getAdapter() != null && events.getAdapter().getCount() > 0);
        ListAdapter adapter = events.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof Event) {
                assertTrue(favourites.contains(((Event) adapter.getItem(i)).getArticleId()));
            }
        }
    }

    /** The article ids of the events of a status (1 now, 2 to come) the list shows, a row each. */
    private static List<Integer> events(ListAdapter rows, int status) {
        List<Integer> ids = new ArrayList<Integer>();
        // A null adapter gives an empty list, so the waits can call this before the list has an
        // adapter.
        for (int i = 0; rows != null && i < rows.getCount(); i++) {
            if (rows.getItem(i) instanceof Event && ((Event) rows.getItem(i)).getStatus() == status) {
                ids.add(((Event) rows.getItem(i)).getArticleId());
            }
        }
        return ids;
    }

    @Test
    public void favouriteEventsLoadTheirNextPage() {
        Context ctx = RuntimeEnvironment.getApplication();
        // Marks twelve articles favourite, from 1001 + 7 * 13 = 1092 up to 1001 + 7 * 24 = 1169 in
        // steps of 7, each reply awaited before the next request.
        for (int e = 13; e <= 24; e++) { // the articles of the stand-in's first twelve events to come
            ApiRecorder rec = new ApiRecorder();
            new DetailArticleService(ctx, rec).setFavorite("" + (1001 + 7 * e));
            rec.await();
        }
        FavouriteActivity screen = Robolectric.buildActivity(FavouriteActivity.class, new Intent()).setup().get();
        screen.findViewById(R.id.calendar_title).performClick();
        final StickyListHeadersListView list = (StickyListHeadersListView) screen
                .findViewById(jp.trilltrill.newsfeed.R.id.layout_feed_events_stickylistheaderslistview);
        // Exactly 10 of the 12 upcoming events shown, alongside some current ones, means the first
        // page stopped short of them all.
        NewsScreens.waitFor(() -> events(list.getAdapter(), 2).size() == 10 && events(list.getAdapter(), 1).size() > 0);
        // scrolling to the end asks for the next page
        list.setSelection(list.getAdapter().getCount() - 1);
        // Once the last row is visible, the scroll listener is called by hand with
        // SCROLL_STATE_IDLE, since nothing here scrolls the list; the wrapped ListView is the one
        // holding the listener.
        NewsScreens.waitFor(() -> list.getLastVisiblePosition() == list.getAdapter().getCount() - 1);
        shadowOf(list.getWrappedList()).getOnScrollListener().onScrollStateChanged(list.getWrappedList(),
                AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        NewsScreens.waitFor(() -> events(list.getAdapter(), 2).size() >= 12);
        // The next page must bring all 12 upcoming events, with no id repeated.
        assertEquals(12, new HashSet<Integer>(events(list.getAdapter(), 2)).size());
    }

    @Test
    public void calendarTabLoadsAfterTheScreenIsRecreated() {
        int article = 1001 + 7 * 13; // the article of the stand-in's first event to come
        ApiRecorder rec = new ApiRecorder();
        new DetailArticleService(RuntimeEnvironment.getApplication(), rec).setFavorite("" + article);
        rec.await();
        ActivityController<FavouriteActivity> controller = Robolectric.buildActivity(FavouriteActivity.class,
                new Intent()).setup();
        // The screen is recreated before the calendar tab is opened, so the tab's first load runs
        // on the new instance.
        controller.recreate();
        FavouriteActivity screen = controller.get();
        screen.findViewById(R.id.calendar_title).performClick();
        final StickyListHeadersListView list = (StickyListHeadersListView) screen
                .findViewById(jp.trilltrill.newsfeed.R.id.layout_feed_events_stickylistheaderslistview);
        NewsScreens.waitFor(() -> events(list.getAdapter(), 2).size() > 0);
        assertTrue(events(list.getAdapter(), 2).contains(article));
    }

    @Test
    public void favouriteArticlesPageOnAfterTheScreenIsRecreated() {
        // Marks ids 1001 + 211 = 1212 through 1001 + 231 = 1232 favourite, 21 in all, each reply
        // awaited before the next request.
        for (int a = 211; a <= 231; a++) { // a page and more, after the others and no event's
            ApiRecorder rec = new ApiRecorder();
            new DetailArticleService(RuntimeEnvironment.getApplication(), rec).setFavorite("" + (1001 + a));
            rec.await();
        }
        ActivityController<FavouriteActivity> controller = Robolectric.buildActivity(FavouriteActivity.class,
                new Intent()).setup();
        ListView first = (ListView) controller.get().findViewById(R.id.layout_feed_events_listview);
        // The first instance must show exactly one page of LIMIT articles before it is recreated.
        NewsScreens.waitFor(() -> articles(first).size() == FavoriteArticleListService.LIMIT);
        controller.recreate();
        // the recreated page's first selection asks for the page after the restored articles
        final ListView list = (ListView) controller.get().findViewById(R.id.layout_feed_events_listview);
        NewsScreens.waitFor(() -> articles(list).size() > FavoriteArticleListService.LIMIT);
        // No repeated id shows that the page fetched after recreation follows the restored
        // articles instead of repeating them.
        assertEquals(articles(list).size(), new HashSet<Integer>(articles(list)).size());
    }

    private static List<Integer> articles(ListView list) {
        List<Integer> ids = new ArrayList<Integer>();
        // Counts only rows of view type 0, and gives an empty list while there is no adapter.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItemViewType(i) == 0) { // not the load-more row
                ids.add(((Article) list.getAdapter().getItem(i)).getId());
            }
        }
        return ids;
    }
}
