/*
 * Exercises SearchFragment placed over a category feed through the framework fragment manager. The
 * tests check that popular keywords load, that tapping one lists articles whose titles contain it,
 * that a word with no match shows the no-result view, and that results arriving while paused
 * appear after resume. The fragment's fields mTags, mArticles, mListResult and mEditSearch are
 * read directly.
 */
package com.privinex.launcher2.newsfeed.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;

import com.privinex.launcher2.newsfeed.activities.MarketFeedsActivity;
import com.privinex.launcher2.newsfeed.activities.NewsScreens;
import com.privinex.launcher2.newsfeed.models.Article;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import jp.trilltrill.newsfeed.R;

@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {

    @Before
    public void setUp() {
        NewsScreens.startServers();
    }

    @Test
    public void searchShowsPopularKeywordsAndTheArticlesAKeywordFinds() {
        MarketFeedsActivity feed = Robolectric.buildActivity(MarketFeedsActivity.class,
                new Intent().putExtra("TAG_TYPE_CATEGORY_FIRSTLOAD", 3)).setup().get();
        final SearchFragment search = new SearchFragment();
        // commit() runs asynchronously, so the fragment's view only exists once the looper has
        // run, which the following wait does.
        feed.getFragmentManager().beginTransaction().replace(android.R.id.content, search)
                .addToBackStack(null).commit();
        // Keywords arrive asynchronously. Waiting on mTags also guarantees the transaction has
        // executed and getView() is non-null.
        NewsScreens.waitFor(() -> search.mTags.size() > 0);

        // a popular keyword lists the articles that hold it
        String keyword = search.mTags.get(0).getName();
        ((ListView) search.getView().findViewById(R.id.list_keyword)).performItemClick(null, 0, 0);
        NewsScreens.waitFor(() -> search.mListResult.getVisibility() == View.VISIBLE);
        assertTrue(search.mArticles.size() > 0);
        for (Article a : search.mArticles) {
            // Every result title must contain the keyword.
            assertTrue(a.getTitle(), a.getTitle().contains(keyword));
        }

        // a word no title holds shows the no-result view over the keywords
        search.mEditSearch.setText("該当なし");
        // Sends the keyboard's search action to the edit field, which starts the search for the
        // typed word.
        search.mEditSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final View noResult = search.getView().findViewById(R.id.layout_no_result);
        NewsScreens.waitFor(() -> noResult.getVisibility() == View.VISIBLE);
        // While the no-result view is showing, the result list is hidden entirely.
        assertEquals(View.GONE, search.mListResult.getVisibility());
    }

    @Test
    public void resultsThatArriveWhileTheScreenIsPausedShowOnResume() {
        ActivityController<MarketFeedsActivity> controller = Robolectric.buildActivity(MarketFeedsActivity.class,
                new Intent().putExtra("TAG_TYPE_CATEGORY_FIRSTLOAD", 3)).setup();
        final SearchFragment search = new SearchFragment();
        controller.get().getFragmentManager().beginTransaction().replace(android.R.id.content, search)
                .addToBackStack(null).commit();
        NewsScreens.waitFor(() -> search.mTags.size() > 0);

        ((ListView) search.getView().findViewById(R.id.list_keyword)).performItemClick(null, 0, 0);
        controller.pause();
        final long answered = System.currentTimeMillis() + 1500;
        NewsScreens.waitFor(() -> System.currentTimeMillis() > answered);
        controller.resume();
        // The list only becomes visible after resume applies the answer that arrived during the
        // pause.
        NewsScreens.waitFor(() -> search.mListResult.getVisibility() == View.VISIBLE);
        assertTrue(search.mArticles.size() > 0);
    }
}
