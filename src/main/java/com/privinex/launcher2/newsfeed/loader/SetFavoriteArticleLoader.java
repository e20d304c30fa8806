/*
 * Writes an article's favorite status to the database on a background thread and delivers null, so
 * callers only learn that the write ran. The status, article id and context are set by the
 * three-argument constructor. mLoaded turns true after delivery, so restarting the same loader
 * does not repeat the write.
 */
package com.privinex.launcher2.newsfeed.loader;

import android.content.AsyncTaskLoader;
import android.content.Context;

import com.privinex.launcher2.newsfeed.utils.dbutils.DBDetailUtils;

/**
 * セットFavoriteアーティクルローダ
 *
 */
public class SetFavoriteArticleLoader extends AsyncTaskLoader {

    private boolean mLoaded = false;
    private int mArticleId;
    private boolean mStatus;
    private Context mContext;


    public SetFavoriteArticleLoader(Context context, boolean status, int articleId) {
        super(context);
        mStatus = status;
        mArticleId = articleId;
        mContext = context;
        mLoaded = false;
    }
    
    public SetFavoriteArticleLoader(Context context) {
		super(context);
	}

	@Override
    public void deliverResult(Object articles) {
        super.deliverResult(articles);
        this.mLoaded = true;
    }

    @Override
    public Object loadInBackground() {
        DBDetailUtils.setFavorite(mStatus, mArticleId, mContext);
        return null;
    }

    @Override
    protected void onStartLoading() {
        super.onStartLoading();
        if (!mLoaded)
            forceLoad();
    }
}
