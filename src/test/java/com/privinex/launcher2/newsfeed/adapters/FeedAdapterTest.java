/*
 * Checks how FeedAdapter lays out rows on three kinds of page. A category page has a wide row,
 * then pairs, then load more. An empty curation page has no rows. A best-today page must bind
 * every row.
 */
package com.privinex.launcher2.newsfeed.adapters;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import com.privinex.launcher2.newsfeed.models.Article;
import com.privinex.launcher2.newsfeed.models.Matome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class FeedAdapterTest {

    /**
     * Builds n articles with ids counting up from 100, so articles(21) holds ids 100 to 120.
     */
    private static ArrayList<Article> articles(int n) {
        ArrayList<Article> list = new ArrayList<Article>();
        for (int i = 0; i < n; i++) {
            Article a = new Article();
            a.setId(100 + i);
            list.add(a);
        }
        return list;
    }

    @Test
    public void aCategoryPageIsOneWideRowThenPairsThenLoadMore() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // With 21 articles there is 1 wide header row, 20 articles in pairs making 10 rows, and a
        // load-more row, for 12 in all. Row 10 is the last pair and row 11 is load more.
        FeedAdapter page = new FeedAdapter(activity, articles(21), 3);
        assertEquals(1 + 10 + 1, page.getCount());
        assertEquals(FeedAdapter.MODE_HEADER_TYPE, page.getItemViewType(0));
        assertEquals(FeedAdapter.MODE_DUAL_TYPE, page.getItemViewType(10));
        assertEquals(FeedAdapter.MODE_LOADMORE_TYPE, page.getItemViewType(11));
        // Adding 6 articles makes 27: the header row, 26 articles in 13 pairs, and load more,
        // giving 15 rows.
        page.addMoreData(articles(6));
        assertEquals(1 + 13 + 1, page.getCount());
        // After load more is hidden, row 13, the last pair, must still report the dual type.
        page.invisibleLoadMoreView();
        assertEquals(FeedAdapter.MODE_DUAL_TYPE, page.getItemViewType(13));
        // The added batch has ids 100 to 105, so the last article id comes out as 105 rather than
        // 120.
        assertEquals(105, page.getLastIdInArticle());
    }

    /**
     * Calls getView for every row with no recycled view, so each row is built and bound from
     * scratch; an exception on any row fails the test.
     */
    private static void bindAllRows(FeedAdapter page, ListView list) {
        for (int row = 0; row < page.getCount(); row++) {
            page.getView(row, null, list);
        }
    }

    @Test
    public void anEmptyMatomePageShowsNoRows() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // The constructor taking a number and a Matome list builds a curation page. With an empty
        // list, binding runs over no rows and the count is 0.
        FeedAdapter page = new FeedAdapter(activity, 11, new ArrayList<Matome>());
        bindAllRows(page, new ListView(activity));
        assertEquals(0, page.getCount());
    }

    @Test
    public void aBestTodayPageWithOnlyTodaysArticlesBindsEveryRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // The two lists of 9 and 3 articles give 12 rows, and each row must bind without error.
        FeedAdapter page = new FeedAdapter(activity, articles(9), articles(3), "matome", 9);
        bindAllRows(page, new ListView(activity));
        assertEquals(12, page.getCount());
    }
}
