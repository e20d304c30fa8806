package com.privinex.launcher2.newsfeed.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.privinex.launcher2.newsfeed.activities.DetailArticle;
import com.privinex.launcher2.newsfeed.activities.MarketFeedsActivity;
import com.privinex.launcher2.newsfeed.activities.NewsScreens;
import com.privinex.launcher2.newsfeed.adapters.FeedAdapter;
import com.privinex.launcher2.newsfeed.models.Article;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import jp.trilltrill.newsfeed.IdRes;

@RunWith(RobolectricTestRunner.class)
public class FeedFragmentV4Test {

    @Before
    public void setUp() {
        NewsScreens.startServers();
    }

    static FeedFragmentV4 visiblePage(MarketFeedsActivity feed) {
        FeedViewPagerFragment pager = (FeedViewPagerFragment) feed.getSupportFragmentManager()
                .findFragmentById(IdRes.container);
        return (FeedFragmentV4) ((FeedViewPagerFragment.ScreenSlidePagerAdapter) pager.mViewPager.getAdapter())
                .getRegisteredFragment(pager.mViewPager.getCurrentItem());
    }

    static FeedAdapter shown(final MarketFeedsActivity feed) {
        NewsScreens.waitFor(() -> visiblePage(feed) != null && visiblePage(feed).mListView.getAdapter() != null
                && visiblePage(feed).mListView.getChildCount() > 1);
        return (FeedAdapter) ((HeaderViewListAdapter) visiblePage(feed).mListView.getAdapter()).getWrappedAdapter();
    }

    @Test
    public void feedShowsTheServersArticlesOfItsCategoryAndATapOpensTheDetail() {
        MarketFeedsActivity feed = Robolectric.buildActivity(MarketFeedsActivity.class,
                new Intent().putExtra("TAG_TYPE_CATEGORY_FIRSTLOAD", 3)).setup().get();
        ArrayList<Article> articles = shown(feed).getValuesArticle();
        assertEquals(21, articles.size());
        for (Article a : articles) {
            assertEquals(3, a.getCategory());
            assertTrue(a.getTitle(), a.getTitle().startsWith("ファッション"));
        }
        // row 1 (after the spacer) shows the first article
        android.view.View row = visiblePage(feed).mListView.getChildAt(1);
        assertEquals(articles.get(0).getTitle(),
                ((TextView) row.findViewById(IdRes.feeds_news_thumb_title)).getText().toString());

        row.findViewById(IdRes.feed_article_thumbs_layout).performClick();
        Intent detail = NewsScreens.started(feed, DetailArticle.class);
        assertEquals(String.valueOf(articles.get(0).getId()), detail.getStringExtra("ARTICLE_ID"));
    }
}
