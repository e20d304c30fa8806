/*
 * Reads articles from the local database off the main thread and packs them into one
 * ArticleLoadFromDbObject. For the best-of category it fills the today, yesterday and matome lists
 * from flagged rows, plus the saved matome title. For any other category it fills only
 * mListArticle, from a query by keyword, category, limit and last id. mLoaded is set on delivery
 * and stops onStartLoading from querying again. No result is cached, so a restarted loader
 * delivers nothing new.
 */
package com.privinex.launcher2.newsfeed.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.privinex.launcher2.newsfeed.models.Article;
import com.privinex.launcher2.newsfeed.models.ArticleLoadFromDbObject;
import com.privinex.launcher2.newsfeed.utils.LogUtils;
import com.privinex.launcher2.newsfeed.utils.PreferenceManager;
import com.privinex.launcher2.newsfeed.utils.dbutils.DBUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ArticleLoadFromDbLoader extends AsyncTaskLoader<ArticleLoadFromDbObject> {

	private static final String Tag = ArticleLoadFromDbLoader.class.getSimpleName();
	private int mLimit;
	private int mLastId;
	private String mKeyword;
	private boolean mLoaded = false;
	private int mCategory;

	public ArticleLoadFromDbLoader(Context context, String keyWord, int category, int limit, int lastId) {
		super(context);
		LogUtils.logE(Tag, "init");
		mKeyword = keyWord;
		mCategory = category;
		mLimit = limit;
		mLastId = lastId;
		mLoaded = false;
		LogUtils.logD(Tag, "data: " + " mKeyword: " + mKeyword + ", mCategory: " + mCategory + ", mLimit: " + mLimit + ", mLastId: " + mLastId);
	}

	@Override
	protected void onStartLoading() {
		super.onStartLoading();
		if (!mLoaded) {
			forceLoad();
		}
	}

	@Override
	public ArticleLoadFromDbObject loadInBackground() {
		LogUtils.logE(Tag, "loadInBackground");
		ArticleLoadFromDbObject articleLoadFromDbObject = new ArticleLoadFromDbObject();
		ArrayList<Article> arrayList = new ArrayList<Article>();
		HashMap<String, ArrayList<Article>> hashMapDataMix = new HashMap<String, ArrayList<Article>>();
		// category 9 holds the today / yesterday / matome best lists
		if (mCategory == 9) {
			ArrayList<Article> trillToday = DBUtils.getArticlesWithFlag(getContext(), "today_flag");
			ArrayList<Article> trillyesterday = DBUtils.getArticlesWithFlag(getContext(), "yesterday_flag");
			ArrayList<Article> trillMathome = DBUtils.getArticlesWithFlag(getContext(), "matome_flag");
			// This line calls size() on the today list, so this path needs getArticlesWithFlag to
			// return a list rather than null.
			LogUtils.logE(Tag, "todayArticles: " + trillToday.size());
			hashMapDataMix.put("today", trillToday);
			hashMapDataMix.put("yesterday", trillyesterday);
			hashMapDataMix.put("matome", trillMathome);
			articleLoadFromDbObject.mListToday = trillToday;
			articleLoadFromDbObject.mListYesterday = trillyesterday;
			articleLoadFromDbObject.mListMatome = trillMathome;
			// ArticleLoadFromDbLoader reads this title from preferences, where
			// ArticleInsertDBLoader saves it after a best-of write with a non-empty title.
			String titleMatome = PreferenceManager.getMatomeTitleInFeedBestToday(getContext());
			LogUtils.logD(Tag, "titleMatome: " + titleMatome );
			articleLoadFromDbObject.mTitleMatome = titleMatome;
		} else {
			// Keyword, category, limit and last id are passed straight through, so any paging
			// rules come from DBUtils.getArticles.
			arrayList = DBUtils.getArticles(mKeyword,mCategory, mLimit, mLastId, getContext());
			hashMapDataMix.put("data", arrayList);
			articleLoadFromDbObject.mListArticle = arrayList;
		}
		return articleLoadFromDbObject;
	}

	@Override
	protected void onReset() {
		super.onReset();
	}

	@Override
	protected void onStopLoading() {
		super.onStopLoading();
	}

	@Override
	public void deliverResult(ArticleLoadFromDbObject data) {
		super.deliverResult(data);
		// Marks delivery so that later onStartLoading calls skip forceLoad.
		mLoaded = true;
	}
}
