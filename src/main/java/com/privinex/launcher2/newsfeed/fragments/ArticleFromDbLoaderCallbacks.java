/*
 * Loader callbacks that read articles from the database for FeedFragmentV4 and route the result by
 * loader id. Id 2 sends the today, yesterday and Matome lists and the Matome title to
 * onSuccessBestToday, and id 3 sends the article list to onSuccessCategoryNormal.
 */
package com.privinex.launcher2.newsfeed.fragments;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.privinex.launcher2.newsfeed.loader.ArticleLoadFromDbLoader;
import com.privinex.launcher2.newsfeed.models.Article;
import com.privinex.launcher2.newsfeed.models.ArticleLoadFromDbObject;
import com.privinex.launcher2.newsfeed.utils.LogUtils;

import java.util.ArrayList;

/*package*/class ArticleFromDbLoaderCallbacks implements LoaderManager.LoaderCallbacks<ArticleLoadFromDbObject> {

	final FeedFragmentV4 fragment;

	ArticleFromDbLoaderCallbacks(FeedFragmentV4 fragment) {
		this.fragment = fragment;
	}

	@Override
	public Loader<ArticleLoadFromDbObject> onCreateLoader(int id, Bundle args) {
		// Defaults cover keys the caller leaves out. The best-today bundle has no limit or lastId,
		// so those arrive as 0 and -1, and a missing category falls back to 1.
		String keyword = args.getString("keyword", "");
		int category = args.getInt("category", 1);
		int limit = args.getInt("limit", 0);
		int lastId = args.getInt("lastId", -1);
		LogUtils.logE(fragment.Tag + fragment.mTypeCategory, "mLoaderFromDbCallbacksV2 onCreateLoader: limt: " + limit + ", lastId: "
				+ lastId);
		return new ArticleLoadFromDbLoader(fragment.getActivity(), keyword, category, limit, lastId);
	}

	@Override
	public void onLoadFinished(Loader<ArticleLoadFromDbObject> loader, ArticleLoadFromDbObject result) {
		LogUtils.logE(fragment.Tag, "mLoaderFromDbCallbacksV2 onLoadFinished");
		// loader id 2: best today, 3: normal feed
		if (loader.getId() == 2) {
			ArrayList<Article> listTodayArticle = result.mListToday;
			ArrayList<Article> listYesterday = result.mListYesterday;
			ArrayList<Article> listMatomeArticle = result.mListMatome;
			String titleMatome = result.mTitleMatome;
			fragment.onSuccessBestToday(listTodayArticle, listYesterday, listMatomeArticle, titleMatome);

		} else if (loader.getId() == 3) {
			// The null check only guards the log. A null list is still passed on, and
			// onSuccessCategoryNormal turns it into the error page.
			if (result.mListArticle != null) {
				LogUtils.logE(fragment.Tag, "mLoaderFromDbCallbacksV2 onLoadFinished listarticle size: " + result.mListArticle.size());
			}

			ArrayList<Article> listArticle = result.mListArticle;
			fragment.onSuccessCategoryNormal(listArticle);
		}

	}

	@Override
	public void onLoaderReset(Loader<ArticleLoadFromDbObject> loader) {

	}

}
