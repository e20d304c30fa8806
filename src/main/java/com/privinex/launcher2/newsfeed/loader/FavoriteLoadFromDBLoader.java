/*
 * Returns one page of favourite articles from the local database on a worker thread, using the
 * limit and last id given at construction.
 */
package com.privinex.launcher2.newsfeed.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.privinex.launcher2.newsfeed.models.Article;
import com.privinex.launcher2.newsfeed.utils.dbutils.DBUtils;

import java.util.ArrayList;

public class FavoriteLoadFromDBLoader extends AsyncTaskLoader<ArrayList<Article>> {

	private static final String Tag = FavoriteLoadFromDBLoader.class.getSimpleName();
	private int mLimit;
	private int mLastId;
	private boolean mLoaded = false;

	/**
	 * mLoaded is not assigned here and relies on its field initializer being false. The first
	 * onStartLoading therefore triggers a load.
	 */
	public FavoriteLoadFromDBLoader(Context context, int limit, int lastId) {
		super(context);
		mLimit = limit;
		mLastId = lastId;
	}

	@Override
	protected void onStartLoading() {
		super.onStartLoading();
		if (!mLoaded) {
			forceLoad();
		}
	}

	@Override
	public ArrayList<Article> loadInBackground() {
		return DBUtils.getFavoriteArticles(mLimit, mLastId, getContext());
	}

	@Override
	public void deliverResult(ArrayList<Article> data) {
		super.deliverResult(data);
		mLoaded = true;
	}

}
