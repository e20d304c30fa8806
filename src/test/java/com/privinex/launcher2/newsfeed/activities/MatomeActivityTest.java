/*
 * Opens the curation screen for id 501 and waits until its article rows have loaded. It then
 * checks that tapping the last row starts nothing, and that tapping row 1 starts the detail screen
 * for that row's article.
 */
package com.privinex.launcher2.newsfeed.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.privinex.launcher2.newsfeed.models.Article;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.trilltrill.newsfeed.R;

@RunWith(RobolectricTestRunner.class)
public class MatomeActivityTest {

    @Before
    public void setUp() {
        NewsScreens.startServers();
    }

    @Test
    public void curationListsItsArticlesAndOnlyArticleRowsOpenADetail() {
        MatomeActivity screen = Robolectric.buildActivity(MatomeActivity.class,
                new Intent().putExtra(MatomeActivity.MATOME_ID, 501)).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.layout_feed_events_listview);
        // Header and footer alone make 2 rows, so a count above 2 means the articles have arrived.
        NewsScreens.waitFor(() -> list.getAdapter().getCount() > 2);
        int rows = list.getAdapter().getCount();
        assertEquals(8 + 2, rows); // header, the curation's 8 articles, the footer spacer

        // The queue of started activities is drained first, so the null check after the footer tap
        // sees only what that tap started.
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // screens started before the taps
        }
        list.performItemClick(null, rows - 1, 0);
        assertNull(shadowOf(screen).getNextStartedActivity());
        // Row 1 is the first article, just after the header at row 0. The detail's ARTICLE_ID
        // extra is a string, so the id is compared through String.valueOf.
        list.performItemClick(null, 1, 0);
        Intent detail = NewsScreens.started(screen, DetailArticle.class);
        assertEquals(String.valueOf(((Article) list.getAdapter().getItem(1)).getId()),
                detail.getStringExtra("ARTICLE_ID"));
    }
}
