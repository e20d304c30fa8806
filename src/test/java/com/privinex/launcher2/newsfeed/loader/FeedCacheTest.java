/*
 * Calls each loader's loadInBackground synchronously, so every insert is complete before the
 * matching read. Services are driven through ApiRecorder, and their parsed fields are handed
 * straight to the loaders. The cases covered are category paging, offline reads, best-today's
 * three lists and title, the curation list and detail, event pages with favourites, favourite
 * future events beyond a page, and favourite article order. ids turns Article, Event or Matome
 * lists into id lists so that order and membership can be compared.
 */
package com.privinex.launcher2.newsfeed.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.privinex.launcher2.newsfeed.models.Article;
import com.privinex.launcher2.newsfeed.models.ArticleLoadFromDbObject;
import com.privinex.launcher2.newsfeed.models.Event;
import com.privinex.launcher2.newsfeed.models.Matome;
import com.privinex.launcher2.newsfeed.network.ApiRecorder;
import com.privinex.launcher2.newsfeed.network.ArticlesListService;
import com.privinex.launcher2.newsfeed.network.BestTodayService;
import com.privinex.launcher2.newsfeed.network.EventListService;
import com.privinex.launcher2.newsfeed.network.FavoriteArticleListService;
import com.privinex.launcher2.newsfeed.network.FavoriteEventSerivce;
import com.privinex.launcher2.newsfeed.network.MatomeDetailService;
import com.privinex.launcher2.newsfeed.network.MatomeListService;
import com.privinex.launcher2.newsfeed.network.ServerResponseListener;
import com.privinex.launcher2.newsfeed.utils.dbutils.DBUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Each page goes server → service → insert loader → DB → load loader, as the screens chain them. */
@RunWith(RobolectricTestRunner.class)
public class FeedCacheTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() {
        ApiRecorder.startServer();
    }

    /**
     * lastId -1 requests the first page. The test fails on a non-success status or a parse failure
     * before the parsed list is returned.
     */
    private ArrayList<Article> fetchCategory(int category, int lastId, int limit) {
        ApiRecorder rec = new ApiRecorder();
        ArticlesListService service = new ArticlesListService(ctx, rec);
        service.getArticles("", category, 2, lastId, limit);
        assertEquals(ServerResponseListener.SUCCESS, rec.await());
        assertTrue(service.parseJson(rec.response));
        return service.mArticles;
    }

    /**
     * Any element that is neither an Article nor an Event is cast to Matome, so a list of some
     * other type throws ClassCastException.
     */
    private static List<Integer> ids(List<?> items) {
        List<Integer> ids = new ArrayList<Integer>();
        for (Object o : items) {
            ids.add(o instanceof Article ? ((Article) o).getId()
                    : o instanceof Event ? ((Event) o).getId() : ((Matome) o).getId());
        }
        return ids;
    }

    @Test
    public void categoryPagesAreCachedInServerOrderAndShownOffline() {
        ArrayList<Article> first = fetchCategory(3, -1, 21);
        assertEquals(21, first.size());
        // The insert is keyed by category and by the id the page was fetched after, with -1 for
        // the first page.
        new ArticleInsertDBLoader(ctx, first, 3, -1).loadInBackground();
        // The read uses the same category, page size and starting id as the request, so it should
        // return exactly that page.
        ArrayList<Article> shown = new ArticleLoadFromDbLoader(ctx, "", 3, 21, -1).loadInBackground().mListArticle;
        // Comparing id lists checks order as well as membership, so the cache must keep the
        // server's order.
        assertEquals(ids(first), ids(shown));
        for (Article a : shown) {
            assertEquals(3, a.getCategory());
        }

        // Index 20 is the last of the 21 articles, and its id becomes the paging cursor.
        int lastId = shown.get(20).getId();
        ArrayList<Article> more = fetchCategory(3, lastId, 20);
        // Although 20 were requested, 30 minus the 21 already fetched leaves 9.
        assertEquals(9, more.size()); // the server holds 30 a category
        // The second page must start past the first page, not repeat it.
        assertTrue(!ids(first).contains(more.get(0).getId()));
        new ArticleInsertDBLoader(ctx, more, 3, lastId).loadInBackground();
        assertEquals(ids(more), ids(new ArticleLoadFromDbLoader(ctx, "", 3, 20, lastId).loadInBackground().mListArticle));

        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the service treats itself as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        ApiRecorder offline = new ApiRecorder();
        new ArticlesListService(ctx, offline).getArticles("", 3, 2, -1, 21);
        // The statuses are asserted without await, so the offline call records this exact sequence
        // before getArticles returns.
        assertEquals(Arrays.asList(3, 2, 4), offline.statuses);
        // The first page still reads back unchanged after the second page was inserted.
        assertEquals(ids(first), ids(new ArticleLoadFromDbLoader(ctx, "", 3, 21, -1).loadInBackground().mListArticle));
    }

    @Test
    public void bestTodayListsComeBackFromTheCache() {
        ApiRecorder rec = new ApiRecorder();
        BestTodayService service = new BestTodayService(ctx, rec);
        service.getTopicArticles();
        assertEquals(ServerResponseListener.SUCCESS, rec.await());
        assertTrue(service.parseJson(rec.response));
        // This form of the insert loader takes today, yesterday, curation and the curation title
        // together. The 9 matches the category the load loader below reads.
        new ArticleInsertDBLoader(ctx, service.mTodayArticles, service.mYesterdayArticles,
                service.mMatomeArticles, service.mMatomeTitle, 9).loadInBackground();

        // For this category the result object fills its today, yesterday and curation lists and
        // the curation title.
        ArticleLoadFromDbObject shown = new ArticleLoadFromDbLoader(ctx, "", 9, 0, -1).loadInBackground();
        assertEquals(9, shown.mListToday.size());
        assertEquals(9, shown.mListYesterday.size());
        // containsAll checks membership only, so the order of these lists is not checked.
        assertTrue(ids(shown.mListToday).containsAll(ids(service.mTodayArticles)));
        assertTrue(ids(shown.mListYesterday).containsAll(ids(service.mYesterdayArticles)));
        assertTrue(ids(shown.mListMatome).containsAll(ids(service.mMatomeArticles)));
        assertEquals(service.mMatomeTitle, shown.mTitleMatome);
    }

    @Test
    public void matomeListAndDetailAreCached() {
        ApiRecorder rec = new ApiRecorder();
        MatomeListService list = new MatomeListService(ctx, rec);
        list.getMatomes(-1, 21);
        assertEquals(ServerResponseListener.SUCCESS, rec.await());
        assertTrue(list.parseJson(rec.response));
        assertEquals(21, list.mMatomes.size());
        new MatomeInsertDBLoader(ctx, list.mMatomes, -1).loadInBackground();
        // The curation list must read back in server order.
        assertEquals(ids(list.mMatomes), ids(new MatomeListLoadFromDBLoader(ctx, -1, 21).loadInBackground()));

        // Only parseJson runs for the detail, with no insert loader. The detail service itself
        // must therefore store the curation and its articles, which the DB reads below rely on.
        int id = list.mMatomes.get(4).getId();
        ApiRecorder detailRec = new ApiRecorder();
        MatomeDetailService detail = new MatomeDetailService(ctx, detailRec);
        detail.getMatome(id);
        assertEquals(ServerResponseListener.SUCCESS, detailRec.await());
        assertTrue(detail.parseJson(detailRec.response));
        assertEquals(list.mMatomes.get(4).getTitle(), new MatomeLoadFromDBLoader(ctx, id).loadInBackground().getTitle());
        // Reads at most 20 articles linked to the curation, starting from -1.
        List<Integer> stored = ids(DBUtils.findArticlesByMatome(id, 20, -1, ctx));
        assertEquals(detail.mMatome.getArticles().size(), stored.size());
        assertTrue(stored.containsAll(ids(detail.mMatome.getArticles())));
    }

    @Test
    public void eventPagesAreCachedAndKeepTheirFavouriteMark() {
        ApiRecorder rec = new ApiRecorder();
        EventListService now = new EventListService(ctx, rec);
        now.getEvents(EventListService.NOW);
        assertEquals(ServerResponseListener.SUCCESS, rec.await());
        assertTrue(now.parseJson(rec.response));
        assertEquals(10, now.mEvents.size());
        for (Event e : now.mEvents) {
            // Each event is marked page 1, the same page number passed as the load loader's last
            // argument.
            e.setPage(1);
        }
        new EventInsertDBLoader(ctx, now.mEvents).loadInBackground();
        assertEquals(ids(now.mEvents), ids(new EventLoadFromDbLoader(ctx, 10, -1, false,
                EventLoadFromDbLoader.TypeLoadEventNow, 1).loadInBackground().listEvent));

        ApiRecorder favRec = new ApiRecorder();
        FavoriteEventSerivce favorites = new FavoriteEventSerivce(ctx, favRec);
        favorites.getFavoriteEvents(FavoriteEventSerivce.NOW);
        assertEquals(ServerResponseListener.SUCCESS, favRec.await());
        assertTrue(favorites.parseJson(favRec.response));
        assertTrue(favorites.mEvents.size() > 0);
        // Favourites are stored first and the event page is saved again afterwards. The favourite
        // read must still match, so re-saving events must leave favourite data intact.
        new FavoriteEventInsertDBLoader(ctx, favorites.mEvents).loadInBackground();
        // the events tab saves its page again: the favourite marks stay
        new EventInsertDBLoader(ctx, now.mEvents).loadInBackground();
        assertEquals(ids(favorites.mEvents), ids(new FavoriteEventLoadFromDbLoader(ctx, 10, -1,
                FavoriteEventLoadFromDbLoader.TypeLoadEventNow).loadInBackground()));
    }

    @Test
    public void storedFavouriteFutureEventsBeyondThePageOfferMore() {
        ArrayList<Event> future = new ArrayList<Event>();
        // The number of milliseconds in one day.
        long day = 24L * 60 * 60 * 1000;
        for (int i = 1; i <= 2; i++) {
            Event e = new Event();
            // Ids 991 and 992 start one and two days from now and each ends a day after it starts,
            // so both lie in the future.
            e.setId(990 + i);
            e.setArticleId(i);
            e.setStartDate(System.currentTimeMillis() + i * day);
            e.setEndDate(System.currentTimeMillis() + (i + 1) * day);
            future.add(e);
        }
        new FavoriteEventInsertDBLoader(ctx, future).loadInBackground();
        // A page size of 1 against two stored future favourites.
        FavoriteEventLoadFromDbLoader loader = new FavoriteEventLoadFromDbLoader(ctx, 1, -1,
                FavoriteEventLoadFromDbLoader.TypeLoadEventFuture);
        assertEquals(1, loader.loadInBackground().size());
        // Only one event fits the page while a second is stored, so load-more is offered.
        assertTrue(loader.isShouldShowLoadMore(1));
    }

    @Test
    public void favouriteArticlesAreCachedNewestFirst() {
        ApiRecorder rec = new ApiRecorder();
        FavoriteArticleListService service = new FavoriteArticleListService(ctx, rec);
        service.getFavoriteArticles();
        assertEquals(ServerResponseListener.SUCCESS, rec.await());
        assertTrue(service.parseJson(rec.response));
        assertTrue(service.mArticles.size() > 1);
        new FavoriteInsertDBLoader(ctx, service.mArticles).loadInBackground();
        ArrayList<Article> shown = new FavoriteLoadFromDBLoader(ctx, 20, -1).loadInBackground();
        // The server's order must survive the cache. The check below needs createdAt to strictly
        // decrease, so two equal timestamps would fail it.
        assertEquals(ids(service.mArticles), ids(shown));
        for (int i = 1; i < shown.size(); i++) {
            assertTrue(shown.get(i - 1).getCreatedAt() > shown.get(i).getCreatedAt());
        }
    }
}
