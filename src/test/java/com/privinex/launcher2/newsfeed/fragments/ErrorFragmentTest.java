/*
 * Runs the feed screen offline, so its first load fails and it starts the error page for a result.
 * For category 4, the request carries its own request code and the category. Going online and
 * tapping retry must finish the page with RESULT_OK, and passing that result back must fill the
 * feed with 21 category-4 articles. For the default best-today tab, exactly one error page must be
 * requested.
 */
package com.privinex.launcher2.newsfeed.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.privinex.launcher2.newsfeed.activities.ErrorPageActivity;
import com.privinex.launcher2.newsfeed.activities.MarketFeedsActivity;
import com.privinex.launcher2.newsfeed.activities.NewsScreens;
import com.privinex.launcher2.newsfeed.models.Article;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import jp.trilltrill.newsfeed.R;

@RunWith(RobolectricTestRunner.class)
public class ErrorFragmentTest {

    @Before
    public void setUp() {
        NewsScreens.startServers();
        // The network is marked offline after the servers start, so loads in these tests fail
        // until setOnline(true) is called.
        NewsScreens.setOnline(false);
    }

    /**
     * Waits for the next activity started for a result and checks that it is the error page.
     */
    private static ShadowActivity.IntentForResult errorPage(final MarketFeedsActivity feed) {
        ShadowActivity.IntentForResult request = NewsScreens.awaitForResult(feed);
        assertEquals(ErrorPageActivity.class.getName(), request.intent.getComponent().getClassName());
        return request;
    }

    @Test
    public void aCategoryThatFailsOpensTheErrorPageWhoseRetryFillsTheFeed() {
        MarketFeedsActivity feed = Robolectric.buildActivity(MarketFeedsActivity.class,
                new Intent().putExtra("TAG_TYPE_CATEGORY_FIRSTLOAD", 4)).setup().get();
        ShadowActivity.IntentForResult request = errorPage(feed);
        assertEquals(FeedFragmentV4.RequestCodeErrorArticleList, request.requestCode);
        assertEquals(4, request.intent.getIntExtra("TAG_TYPE_CATEGORY", 0));

        // The network is switched on before the error page is built, so its retry can succeed.
        NewsScreens.setOnline(true);
        final ErrorPageActivity page = Robolectric.buildActivity(ErrorPageActivity.class, request.intent)
                .setup().get();
        page.findViewById(R.id.button_error).performClick();
        NewsScreens.waitFor(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());

        // receiveResult hands the page's result back to the feed as a returning activity would,
        // matching it to the request through the request's intent.
        shadowOf(feed).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(page).getResultIntent());
        // The retried load is asynchronous, so the test waits until the visible page's list has an
        // adapter before reading the articles.
        NewsScreens.waitFor(() -> FeedFragmentV4Test.visiblePage(feed).mListView.getAdapter() != null);
        for (Article a : FeedFragmentV4Test.shown(feed).getValuesArticle()) {
            assertEquals(4, a.getCategory());
        }
        assertEquals(21, FeedFragmentV4Test.shown(feed).getValuesArticle().size());
    }

    @Test
    public void bestTodayThatFailsOpensOneErrorPage() {
        MarketFeedsActivity feed = Robolectric.buildActivity(MarketFeedsActivity.class).setup().get();
        assertEquals(FeedFragmentV4.RequestCodeErrorBestToday, errorPage(feed).requestCode);
        // Once the one error request has been taken, none is left, so best today must not open a
        // second error page.
        assertNull(NewsScreens.nextForResult(feed));
    }
}
