/*
 * Writes downloaded articles into the local database off the main thread. The constructor sets one
 * of two input shapes: a single paged list with a last id, or the today, yesterday and matome
 * lists plus a title. loadInBackground picks the write path from the category value alone, so the
 * constructor used must match the category passed in. mLoaded is set once a result is delivered,
 * which stops onStartLoading from writing the same data again when the loader restarts.
 */
package com.privinex.launcher2.newsfeed.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.privinex.launcher2.newsfeed.models.Article;
import com.privinex.launcher2.newsfeed.utils.LogUtils;
import com.privinex.launcher2.newsfeed.utils.PreferenceManager;
import com.privinex.launcher2.newsfeed.utils.dbutils.DBUtils;

import java.util.ArrayList;

public class ArticleInsertDBLoader extends AsyncTaskLoader<String> {

	private static final String Tag = ArticleInsertDBLoader.class.getSimpleName();
	private ArrayList<Article> mListArticle;
	private ArrayList<Article> mTrillToday;
	private ArrayList<Article> mTrillYesterday;
	private ArrayList<Article> mTrillMatome;

	private int mTypeCategory;
	private int mLastId;
	private String mTitleMatomeBestToday = "";
	private boolean mLoaded = false;

	/**
	 * Paged-list form. The three best-of lists stay null, so this form must not be paired with the
	 * best-of category value.
	 */
	public ArticleInsertDBLoader(Context context, ArrayList<Article> listArticle, int typeCategory, int lastId) {
		super(context);
		mListArticle = listArticle;
		mTypeCategory = typeCategory;
		mLastId = lastId;
		mLoaded = false;
	}

	/**
	 * Best-of form. mListArticle and mLastId stay unset, so only the best-of category path can use
	 * an instance built this way.
	 */
	public ArticleInsertDBLoader(Context context, ArrayList<Article> trillToday,
	                             ArrayList<Article> trillYesterday,
	                             ArrayList<Article> trillMatome, String titleMatomeBestToday, int category) {
		super(context);
		mTrillToday = trillToday;
		mTrillYesterday = trillYesterday;
		mTrillMatome = trillMatome;
		mTypeCategory = category;
		mTitleMatomeBestToday = titleMatomeBestToday;
		mLoaded = false;
	}

	public void reserveDataOrder() {
		if (mTrillToday != null && mTrillYesterday != null && mTrillMatome != null) {
		}
		if (mListArticle != null) {
		}
	}

	@Override
	protected void onStartLoading() {
		super.onStartLoading();
		if (!mLoaded) {
			forceLoad();
		}
		LogUtils.logE(Tag, "onStartLoading");
	}

	@Override
	public String loadInBackground() {
		reserveDataOrder();
		LogUtils.logE(Tag, "TrillArticleInsertDBLoader loadInBackground");
		// category 9 holds the today / yesterday / matome best lists
		if (mTypeCategory == 9) {
			DBUtils.addArticleTodayBest(getContext(), mTrillYesterday,
					mTrillToday, mTrillMatome);
			// The title is stored only when it is non-empty, so an empty title keeps the
			// previously saved one. A null title passed to the second constructor would throw
			// here.
			if (!mTitleMatomeBestToday.equals("")) {
				PreferenceManager.setMatomeTitleInFeedBestToday(getContext(), mTitleMatomeBestToday);
			}
		} else {
			DBUtils.addArticleList(mListArticle, getContext(), mLastId, true);
		}
		// The returned empty string only signals completion; no data flows back to the caller.
		return "";
	}

	@Override
	public void onCanceled(String data) {
		super.onCanceled(data);
		LogUtils.logE(Tag, "onCanceled");
	}

	@Override
	protected void onStopLoading() {
		super.onStopLoading();
		LogUtils.logE(Tag, "onStopLoading");
	}

	@Override
	protected void onReset() {
		super.onReset();
		LogUtils.logE(Tag, "onReset");
	}

	@Override
	public void deliverResult(String data) {
		super.deliverResult(data);
		mLoaded = true;
		LogUtils.logE(Tag, "deliverResult");
	}
}
