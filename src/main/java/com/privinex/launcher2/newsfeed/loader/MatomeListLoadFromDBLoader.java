/*
 * Loads a list of Matome records from the local database on a background thread, using the
 * support-library AsyncTaskLoader, with the limit and last id fixed at construction. The query
 * runs at most once per loader instance: after the first delivery, later starts do not query
 * again.
 */
package com.privinex.launcher2.newsfeed.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.privinex.launcher2.newsfeed.models.Matome;
import com.privinex.launcher2.newsfeed.utils.dbutils.DBMatomeUtils;

import java.util.ArrayList;

public class MatomeListLoadFromDBLoader extends AsyncTaskLoader<ArrayList<Matome>> {

    private int mLastId;
    private int mLimit;
    private boolean mLoaded = false;

    public MatomeListLoadFromDBLoader(Context context, int lastId, int limit) {
        super(context);
        mLastId = lastId;
        mLimit = limit;
        mLoaded = false;
    }

    @Override
    public void deliverResult(ArrayList<Matome> articles) {
        super.deliverResult(articles);
        this.mLoaded = true;
    }

    @Override
    public ArrayList<Matome> loadInBackground() {
        // Arguments are passed in the order limit, then last id.
        return DBMatomeUtils.getMatomes(getContext(), mLimit, mLastId);
    }

    @Override
    protected void onStartLoading() {
        super.onStartLoading();
        if (!mLoaded) {
            forceLoad();
        }

    }
}
