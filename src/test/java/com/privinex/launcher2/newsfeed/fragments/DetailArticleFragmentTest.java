/*
 * Tests the article detail screen against the test servers. The first test fetches article 1005
 * through DetailArticleService for the expected title and checks it is not yet a favourite. It
 * then opens the detail screen, compares the title, taps favourite, and expects the remove label,
 * the article in the server's favourite list and the favourite coach mark set. The second test
 * checks that back finishes a recreated detail screen.
 */
package com.privinex.launcher2.newsfeed.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.privinex.launcher2.newsfeed.activities.DetailArticle;
import com.privinex.launcher2.newsfeed.activities.NewsScreens;
import com.privinex.launcher2.newsfeed.models.Article;
import com.privinex.launcher2.newsfeed.network.ApiRecorder;
import com.privinex.launcher2.newsfeed.network.DetailArticleService;
import com.privinex.launcher2.newsfeed.network.FavoriteArticleListService;
import com.privinex.launcher2.newsfeed.utils.CommonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import jp.trilltrill.newsfeed.R;

@RunWith(RobolectricTestRunner.class)
public class DetailArticleFragmentTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        NewsScreens.startServers();
    }

    /**
     * Requests the favourite list through FavoriteArticleListService with a fresh ApiRecorder,
     * waits with await, parses the response and looks for the id. Each call makes a new request,
     * so polling it inside waitFor sees changes on the server.
     */
    private boolean isServerFavourite(int id) {
        ApiRecorder rec = new ApiRecorder();
        FavoriteArticleListService service = new FavoriteArticleListService(ctx, rec);
        service.getFavoriteArticles();
        rec.await();
        service.parseJson(rec.response);
        for (Article a : service.mArticles) {
            if (a.getId() == id) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void detailShowsTheArticleAndMarksItAFavourite() {
        ApiRecorder rec = new ApiRecorder();
        DetailArticleService service = new DetailArticleService(ctx, rec);
        service.getDetailArticle("1005");
        rec.await();
        // The parse must succeed before getArticle is used below for the expected title.
        assertTrue(service.parseJson(rec.response));
        assertTrue(!isServerFavourite(1005));

        DetailArticle screen = Robolectric.buildActivity(DetailArticle.class,
                new Intent().putExtra("ARTICLE_ID", "1005")).setup().get();
        final TextView title = (TextView) screen.findViewById(R.id.detail_title);
        NewsScreens.waitFor(() -> title.getText().length() > 0);
        assertEquals(service.getArticle().getArticle().getTitle(), title.getText().toString());

        TextView favourite = (TextView) screen.findViewById(R.id.detail_favorite);
        favourite.performClick();
        assertEquals(ctx.getString(R.string.detail_favorite_remove), favourite.getText().toString());
        // The label changes as soon as the button is tapped, but the server call is asynchronous,
        // so the test polls the favourite list until 1005 appears.
        NewsScreens.waitFor(() -> isServerFavourite(1005));
        assertTrue(CommonUtil.isCoachMark(ctx, "pref_coach_mark_is_favorite_marked"));
    }

    @Test
    public void backLeavesTheDetailAfterTheScreenIsRecreated() {
        ActivityController<DetailArticle> controller = Robolectric.buildActivity(DetailArticle.class,
                new Intent().putExtra("ARTICLE_ID", "1005")).setup();
        // Recreating before pressing back checks that the rebuilt screen still finishes on back.
        DetailArticle recreated = controller.recreate().get();
        recreated.onBackPressed();
        assertTrue(recreated.isFinishing());
    }
}
