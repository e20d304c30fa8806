/*
 * Pre-caches article details for a list of ids handed over in the start intent, one article at a
 * time. Each id is sent through the detail requestor. A successful parse hands the article's image
 * URL to checkLoadFinished, which counts the article and has the shared ImageLoader fetch that
 * image; whichever way the image load ends, the next id is requested. articleList, sizeArticleList
 * and currentNumberLoadedArticle are the shared state of this chain, and onStartCommand must fill
 * them before the first request. The service stops itself on a null intent, a failed request or
 * parse, or when the index passes the end of the list.
 */
package com.privinex.launcher2.newsfeed.services;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.view.View;
import android.widget.Toast;

import com.privinex.launcher2.newsfeed.network.DetailArticleService;
import com.privinex.launcher2.newsfeed.network.ServerResponseListener;
import com.privinex.launcher2.newsfeed.utils.CommonUtil;
import com.privinex.launcher2.newsfeed.utils.LogUtils;
import com.privinex.launcher2.newsfeed.utils.Util;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * caching data
 */
public class CachingService extends Service implements ServerResponseListener {

    public static final int COMMAND_CACHE_DETAIL = 1;
    public static final String KEY_CACHE_DETAIL = "CACHE_DETAIL";
    public static final String KEY_CACHE_DATA = "DATA";
    private ArrayList<Integer> articleList;
    private int sizeArticleList = 0;
    private DetailArticleService mDetailRequestor;
    /**
     * Serves both as the index of the next id to request and as the count of articles whose detail
     * has been parsed.
     */
    private int currentNumberLoadedArticle = 0;
    private String TAG = "TrillCachingService ";

    public CachingService() {
        super();
    }

    /*
     * check if loading finished
     */
    public void checkLoadFinished(String url) {
        // Counting before the image load makes the following loadArticleDetail pick the next id;
        // for ids [5, 9], after 5 is parsed the count becomes 1 and 9 is requested next.
        currentNumberLoadedArticle++;
        // After the last article is counted, stopSelf is called, yet its image load still runs;
        // the following loadArticleDetail finds the index past the end and stops again.
        if (currentNumberLoadedArticle == sizeArticleList) {
            stopSelf();
        }

        ImageLoader loader = ImageLoader.getInstance();
        loader.loadImage(url, CommonUtil.getOptionImageLoader(), new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // A failed image still moves on, so one bad picture does not halt the remaining
                // ids.
                loadArticleDetail();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                loadArticleDetail();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                loadArticleDetail();
            }
        });

    }

    /*
     * load detail article from a position
     */
    public void loadArticleDetail() {
        // Any index outside the list, including the end after the last id, stops the service
        // instead of sending a request.
        if (currentNumberLoadedArticle >= 0 && currentNumberLoadedArticle < articleList.size()) {
            int articleId = articleList.get(currentNumberLoadedArticle);
            mDetailRequestor.getDetailArticle(Integer.toString(articleId));
        } else {
            stopSelf();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The images are cached through the shared ImageLoader, which may not be set up yet.
        Util.initImageLoaderIfNeeded(getApplicationContext());
        mDetailRequestor = new DetailArticleService(this, this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            stopSelf();
        } else {
            // A missing command extra reads as 0 and falls to the default branch.
            switch (intent.getIntExtra(KEY_CACHE_DETAIL, 0)) {
                case COMMAND_CACHE_DETAIL:
                    articleList = intent.getIntegerArrayListExtra(KEY_CACHE_DATA);
                    // A new list starts from its first id.
                    currentNumberLoadedArticle = 0;
                    sizeArticleList = articleList.size();
                    loadArticleDetail();

                    break;

                default:
                    Toast.makeText(CachingService.this, "TrillCachingService: wrong message", Toast.LENGTH_SHORT)
                            .show();
                    break;
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onServerResponse(int responseStatus, int operation, JSONObject response) {

        // Only SUCCESS advances the chain; a failed request ends the run like a failed parse.
        switch (responseStatus) {
            case ServerResponseListener.SUCCESS:
                LogUtils.logI(TAG, "onSuccess ");
                boolean result =  mDetailRequestor.parseJson(response);
                if(result) {
                    checkLoadFinished(mDetailRequestor.getArticle().getArticle().getAppImageURL());
                } else {
                    stopSelf();
                }
                break;
            case ServerResponseListener.FAILURE:
                stopSelf();
                break;
            // START and FINISH land here and are ignored.
            default:
                break;
        }
    }
}
