/*
 * Exercises network services against the stub server through ApiRecorder. The tests cover notice
 * paging for a uuid stored in the lightoauth Container and marking one notice read, popular
 * keyword order and its offline read from the DB, and two responses that must end in FAILURE.
 * notices fetches one page after the given id and fails the test unless the result is SUCCESS and
 * parses.
 */
package com.privinex.launcher2.newsfeed.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.privinex.launcher2.newsfeed.lightoauth.Container;
import com.privinex.launcher2.newsfeed.models.News;
import com.privinex.launcher2.newsfeed.models.Tag;
import com.privinex.launcher2.newsfeed.utils.dbutils.DBUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewsApiTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() {
        ApiRecorder.startServer();
    }

    private void signIn(String uuid) {
        new Container("lightoauth", ctx).set("uuid_fromserver", uuid);
    }

    private ArrayList<News> notices(int lastId) {
        ApiRecorder rec = new ApiRecorder();
        NewsService service = new NewsService(ctx, rec);
        service.getNews(lastId);
        assertEquals(ServerResponseListener.SUCCESS, rec.await());
        assertTrue(service.parseJson(rec.response));
        return service.mNewses;
    }

    @Test
    public void noticesPageOnAndOneIsMarkedRead() {
        signIn("uuid-reader");
        ArrayList<News> first = notices(-1);
        // A full first page holds exactly NewsService.LIMIT notices. Index 19 is used below as the
        // paging cursor.
        assertEquals(NewsService.LIMIT, first.size());
        ArrayList<News> more = notices(first.get(19).getId());
        assertTrue(more.size() > 0 && more.get(0).getId() != first.get(19).getId());

        News news = first.get(2);
        ApiRecorder read = new ApiRecorder();
        // Only the SUCCESS status is checked, and the response is not parsed.
        new NotificationReadedService(ctx, read).setReaded(news.getId());
        assertEquals(ServerResponseListener.SUCCESS, read.await());
    }

    @Test
    public void popularKeywordsAreSortedByWeightAndKeptForOffline() {
        ApiRecorder rec = new ApiRecorder();
        PopularKeywordSerivce service = new PopularKeywordSerivce(ctx, rec);
        service.getListKeywords();
        assertEquals(ServerResponseListener.SUCCESS, rec.await());
        assertTrue(service.parseJson(rec.response));
        List<Tag> tags = service.mTags;
        assertTrue(tags.size() > 1);
        // The parsed tags must have non-decreasing weight.
        for (int i = 1; i < tags.size(); i++) {
            assertTrue(tags.get(i - 1).getWeight() <= tags.get(i).getWeight());
        }

        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // With no network, getListKeywords fills mTags from the DB before returning, so no await
        // is needed.
        PopularKeywordSerivce offline = new PopularKeywordSerivce(ctx, new ApiRecorder());
        offline.getListKeywords();
        assertEquals(tags.size(), offline.mTags.size());
        // The offline list comes back in reverse: its first tag is the last, heaviest online tag.
        assertEquals(tags.get(tags.size() - 1).getName(), offline.mTags.get(0).getName());
        // The DB holds exactly as many tags as the online answer.
        assertEquals(tags.size(), DBUtils.getTags(ctx).size());
    }

    @Test
    public void onlyJsonObjectsWithStatus200AreSuccess() {
        ApiRecorder missing = new ApiRecorder();
        // The stub serves no article with id 1, so the request ends in FAILURE.
        new DetailArticleService(ctx, missing).getDetailArticle("1");
        assertEquals(ServerResponseListener.FAILURE, missing.await());

        ApiRecorder page = new ApiRecorder();
        new NetworkClient(ctx, page).get(null, "web/articles/1001");
        // ApiRecorder keeps the json on FAILURE, so a null response means no JSON object was
        // delivered for this path.
        assertEquals(ServerResponseListener.FAILURE, page.await());
        assertNull(page.response);
        assertEquals(4, (int) page.statuses.get(page.statuses.size() - 1));
    }
}
