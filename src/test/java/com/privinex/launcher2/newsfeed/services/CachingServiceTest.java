/*
 * Checks CachingService by starting it with the detail command and a list of article ids, then
 * running the looper until the service stops itself. Each detail must then be fetchable, and its
 * image must be in the ImageLoader disk cache. A second test only requires the service to stop
 * when one id cannot be fetched.
 */
package com.privinex.launcher2.newsfeed.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.privinex.launcher2.newsfeed.activities.NewsScreens;
import com.privinex.launcher2.newsfeed.models.JSONArticle;
import com.privinex.launcher2.newsfeed.network.ApiRecorder;
import com.privinex.launcher2.newsfeed.network.DetailArticleService;
import com.privinex.launcher2.newsfeed.network.ServerResponseListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CachingServiceTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() {
        ApiRecorder.startServer();
    }

    /** Starts the service as FeedFragmentV4 does and runs until it stops itself. */
    private void cache(Integer... ids) {
        // The intent carries the detail command and the ids as an Integer ArrayList extra under
        // KEY_CACHE_DATA.
        Intent intent = new Intent(ctx, CachingService.class)
                .putExtra(CachingService.KEY_CACHE_DETAIL, CachingService.COMMAND_CACHE_DETAIL)
                .putIntegerArrayListExtra(CachingService.KEY_CACHE_DATA, new ArrayList<Integer>(Arrays.asList(ids)));
        // create() followed by startCommand(flags 0, startId 1) delivers the intent as a system
        // start would.
        final ServiceController<CachingService> service = Robolectric.buildService(CachingService.class, intent)
                .create().startCommand(0, 1);
        // isStoppedBySelf only becomes true once the service calls stopSelf, so the wait covers
        // all of its caching work.
        NewsScreens.waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void fetchesEachDetailAndCachesItsImage() {
        cache(1001, 1002);
        for (String id : new String[] {"1001", "1002"}) {
            ApiRecorder rec = new ApiRecorder();
            DetailArticleService detail = new DetailArticleService(ctx, rec);
            detail.getDetailArticle(id);
            assertEquals(ServerResponseListener.SUCCESS, rec.await());
            assertTrue(detail.parseJson(rec.response));
            JSONArticle article = detail.getArticle().getArticle();
            assertEquals(Integer.parseInt(id), article.getId());
            // A non-null cache entry shows the image was written to disk during cache().
            assertNotNull(DiskCacheUtils.findInCache(article.getAppImageURL(), ImageLoader.getInstance().getDiskCache()));
        }
    }

    @Test
    public void stopsWhenADetailCannotBeFetched() {
        // The stub has no article 99999. The test passes once cache() returns, meaning the service
        // stopped, and nothing about 1001 is checked afterwards.
        cache(99999, 1001);
    }
}
