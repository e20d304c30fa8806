/*
 * Saves a list of favourite articles to the local database on a worker thread through
 * DBUtils.addFavoriteArticles. The empty-string result only marks completion. mLoaded is set on
 * delivery and keeps a restarted loader from saving the articles twice.
 */
package com.privinex.launcher2.newsfeed.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.privinex.launcher2.newsfeed.models.Article;
import com.privinex.launcher2.newsfeed.utils.dbutils.DBUtils;

import java.util.ArrayList;

public class FavoriteInsertDBLoader extends AsyncTaskLoader<String> {

	private ArrayList<Article> mArticles;
	private boolean mLoaded = false;

	public FavoriteInsertDBLoader(Context context, ArrayList<Article> articles) {
		super(context);
		mArticles = articles;
		mLoaded = false;
	}

	@Override
	protected void onStartLoading() {
		super.onStartLoading();
		if (!mLoaded) {
			forceLoad();
		}
	}

	@Override
	public String loadInBackground() {
		DBUtils.addFavoriteArticles(mArticles, getContext());
		return "";
	}

	@Override
	public void deliverResult(String data) {
		super.deliverResult(data);
		mLoaded = true;
	}
}
