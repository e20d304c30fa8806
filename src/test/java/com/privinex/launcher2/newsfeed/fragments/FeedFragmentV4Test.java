/*
 * Robolectric tests build MarketFeedsActivity against the stub servers and inspect the
 * FeedFragmentV4 the pager currently shows: its list rows, its wrapped FeedAdapter and the
 * services it starts. visiblePage finds the fragment registered for the pager's current item.
 * shown polls until that page has an adapter and laid-out rows, then unwraps the FeedAdapter. The
 * tests cover three cases: a category feed and a tap into the detail screen, the best-today layout
 * with its curation block and the CachingService it starts, and a best-today refresh that must
 * replace its rows rather than add to them.
 */
package com.privinex.launcher2.newsfeed.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.privinex.launcher2.newsfeed.activities.DetailArticle;
import com.privinex.launcher2.newsfeed.activities.MarketFeedsActivity;
import com.privinex.launcher2.newsfeed.activities.NewsScreens;
import com.privinex.launcher2.newsfeed.adapters.FeedAdapter;
import com.privinex.launcher2.newsfeed.customviews.ParallaxListView;
import com.privinex.launcher2.newsfeed.models.Article;
import com.privinex.launcher2.newsfeed.services.CachingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import jp.trilltrill.newsfeed.R;

@RunWith(RobolectricTestRunner.class)
public class FeedFragmentV4Test {

    @Before
    public void setUp() {
        // The servers must be running before an activity is built, because the feed requests its
        // first page during setup().
        NewsScreens.startServers();
    }

    /**
     * Returns null until the pager adapter has registered a fragment for the current item, which
     * is why shown checks it for null inside its wait.
     */
    static FeedFragmentV4 visiblePage(MarketFeedsActivity feed) {
        FeedViewPagerFragment pager = (FeedViewPagerFragment) feed.getSupportFragmentManager()
                .findFragmentById(R.id.container);
        return (FeedFragmentV4) ((FeedViewPagerFragment.ScreenSlidePagerAdapter) pager.mViewPager.getAdapter())
                .getRegisteredFragment(pager.mViewPager.getCurrentItem());
    }

    static FeedAdapter shown(final MarketFeedsActivity feed) {
        // The wait needs more than one child because row 0 is a spacer header, so a single child
        // means no article row has been laid out yet.
        NewsScreens.waitFor(() -> visiblePage(feed) != null && visiblePage(feed).mListView.getAdapter() != null
                && visiblePage(feed).mListView.getChildCount() > 1);
        // The list carries header views, so its adapter is a HeaderViewListAdapter and the
        // FeedAdapter has to be taken from getWrappedAdapter.
        return (FeedAdapter) ((HeaderViewListAdapter) visiblePage(feed).mListView.getAdapter()).getWrappedAdapter();
    }

    @Test
    public void feedShowsTheServersArticlesOfItsCategoryAndATapOpensTheDetail() {
        // The extra makes category 3 the first one loaded, and every title the stub serves for
        // that category starts with the prefix checked below.
        MarketFeedsActivity feed = Robolectric.buildActivity(MarketFeedsActivity.class,
                new Intent().putExtra("TAG_TYPE_CATEGORY_FIRSTLOAD", 3)).setup().get();
        ArrayList<Article> articles = shown(feed).getValuesArticle();
        // 21 is the size of the first page the feed requests for a category.
        assertEquals(21, articles.size());
        for (Article a : articles) {
            assertEquals(3, a.getCategory());
            assertTrue(a.getTitle(), a.getTitle().startsWith("ファッション"));
        }
        // row 1 (after the spacer) shows the first article
        android.view.View row = visiblePage(feed).mListView.getChildAt(1);
        assertEquals(articles.get(0).getTitle(),
                ((TextView) row.findViewById(R.id.feeds_news_thumb_title)).getText().toString());

        // The click goes to the thumbnail layout inside the row, and started returns the intent
        // captured for DetailArticle.
        row.findViewById(R.id.feed_article_thumbs_layout).performClick();
        Intent detail = NewsScreens.started(feed, DetailArticle.class);
        assertEquals(String.valueOf(articles.get(0).getId()), detail.getStringExtra("ARTICLE_ID"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void bestTodayShowsTodayYesterdayAndTheCurationAndCachesTheirDetails() {
        // No category extra is given, so the activity opens on best-today.
        MarketFeedsActivity feed = Robolectric.buildActivity(MarketFeedsActivity.class).setup().get();
        FeedAdapter best = shown(feed);
        // getCount counts rows, and one row can hold several values (a wide row, pairs), so the
        // count of 12 is smaller than the 22 values checked below.
        assertEquals(12, best.getCount());
        // the curation block, then the yesterday header, then yesterday's wide row and pairs
        assertEquals(FeedAdapter.MODE_PARALLAX_TYPE, best.getItemViewType(5));
        assertEquals(FeedAdapter.MODE_HEADER_YESTERDAY, best.getItemViewType(6));
        assertEquals(FeedAdapter.MODE_HEADER_TYPE, best.getItemViewType(7));
        assertEquals(FeedAdapter.MODE_DUAL_TYPE, best.getItemViewType(11));
        assertEquals(22, best.getValuesArticle().size()); // 9 today, 4 spacers, 9 yesterday
        ArrayList<Article> curation = best.getMatomeParallaxList();
        assertTrue(curation.size() >= 3);

        final ParallaxListView list = visiblePage(feed).mListView;
        // List position 6 is adapter position 5 shifted by the spacer header. The wait is needed
        // because setSelection only takes effect on the next layout pass.
        list.setSelection(6); // the curation row, after the spacer
        NewsScreens.waitFor(() -> list.getFirstVisiblePosition() == 6);
        // After scrolling, child 0 is the first visible row, which is the curation block.
        android.view.View row = list.getChildAt(0);
        assertEquals(best.getMatomeStringTitle(),
                ((TextView) row.findViewById(R.id.parallax_title)).getText().toString());
        assertEquals(curation.get(0).getTitle(), ((TextView) row.findViewById(R.id.parallax_image_1)
                .findViewById(R.id.textView)).getText().toString());

        Intent caching;
        // Other services can be started before CachingService, so the loop skips started intents
        // until it reaches the caching one.
        do {
            caching = shadowOf(feed.getApplication()).getNextStartedService();
        } while (!caching.getComponent().getClassName().equals(CachingService.class.getName()));
        ArrayList<Integer> ids = (ArrayList<Integer>) caching.getSerializableExtra("DATA");
        // Spacers are not cached. With 9 today, 9 yesterday and, for example, 3 curation articles,
        // the service receives 21 ids.
        assertEquals(9 + 9 + curation.size(), ids.size());
    }

    @Test
    public void refreshingBestTodayShowsItOnce() {
        final MarketFeedsActivity feed = Robolectric.buildActivity(MarketFeedsActivity.class).setup().get();
        final FeedAdapter first = shown(feed);
        assertEquals(22, first.getValuesArticle().size());

        // Starts a reload on the page that is already showing.
        visiblePage(feed).onRefreshLayout();
        // A refresh may either install a new adapter or refill the current one, so the wait ends
        // on either change.
        NewsScreens.waitFor(() -> shown(feed) != first || first.getValuesArticle().size() != 22);
        // Seeing 22 values and 12 rows again shows the new answer replaced the old data instead of
        // being appended to it.
        assertEquals(22, shown(feed).getValuesArticle().size());
        assertEquals(12, shown(feed).getCount());
    }
}
