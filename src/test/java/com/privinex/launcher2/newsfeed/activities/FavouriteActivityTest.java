package com.privinex.launcher2.newsfeed.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.privinex.launcher2.newsfeed.models.Article;
import com.privinex.launcher2.newsfeed.models.Event;
import com.privinex.launcher2.newsfeed.network.ApiRecorder;
import com.privinex.launcher2.newsfeed.network.FavoriteArticleListService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

import jp.trilltrill.newsfeed.IdRes;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@RunWith(RobolectricTestRunner.class)
public class FavouriteActivityTest {

    @Before
    public void setUp() {
        NewsScreens.startServers();
    }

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
        final ListView articles = (ListView) screen.findViewById(IdRes.layout_feed_events_listview);
        NewsScreens.waitFor(() -> articles.getAdapter().getCount() >= favourites.size());
        Set<Integer> shown = new HashSet<Integer>();
        for (int i = 0; i < favourites.size(); i++) {
            shown.add(((Article) articles.getAdapter().getItem(i)).getId());
        }
        assertEquals(favourites, shown);

        screen.findViewById(IdRes.calendar_title).performClick();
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
}
