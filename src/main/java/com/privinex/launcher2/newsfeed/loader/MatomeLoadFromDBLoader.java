/*
 * Loads one Matome by id from the local database on a background thread. It uses the framework
 * AsyncTaskLoader rather than the support one, so it belongs with the framework LoaderManager.
 * mLoaded turns true on the first delivery and stops later starts from querying again.
 */
package com.privinex.launcher2.newsfeed.loader;

import android.content.AsyncTaskLoader;
import android.content.Context;

import com.privinex.launcher2.newsfeed.models.Matome;
import com.privinex.launcher2.newsfeed.utils.dbutils.DBUtils;

public class MatomeLoadFromDBLoader extends AsyncTaskLoader<Matome> {
    private static final String Tag = MatomeLoadFromDBLoader.class.getSimpleName();

    private int id;
    private int mLastId;
    private boolean mLoaded = false;

    public MatomeLoadFromDBLoader(Context context, int id) {
        super(context);
        this.id = id;
        mLoaded = false;
    }

    @Override
    public void deliverResult(Matome articles) {
        super.deliverResult(articles);
        this.mLoaded = true;
    }

    @Override
    public Matome loadInBackground() {
        return DBUtils.findMatomeById(id,getContext());

    }

    @Override
    protected void onStartLoading() {
        super.onStartLoading();
        if (!mLoaded) {
            forceLoad();
        }

    }
}
