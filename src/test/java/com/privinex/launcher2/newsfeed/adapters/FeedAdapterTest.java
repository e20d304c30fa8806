package com.privinex.launcher2.newsfeed.adapters;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.privinex.launcher2.newsfeed.models.Article;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class FeedAdapterTest {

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
        FeedAdapter page = new FeedAdapter(activity, articles(21), 3);
        assertEquals(1 + 10 + 1, page.getCount());
        assertEquals(FeedAdapter.MODE_HEADER_TYPE, page.getItemViewType(0));
        assertEquals(FeedAdapter.MODE_DUAL_TYPE, page.getItemViewType(10));
        assertEquals(FeedAdapter.MODE_LOADMORE_TYPE, page.getItemViewType(11));
        page.addMoreData(articles(6));
        assertEquals(1 + 13 + 1, page.getCount());
        page.invisibleLoadMoreView();
        assertEquals(FeedAdapter.MODE_DUAL_TYPE, page.getItemViewType(13));
        assertEquals(105, page.getLastIdInArticle());
    }
}
