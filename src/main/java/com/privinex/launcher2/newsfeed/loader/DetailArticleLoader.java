/*
 * Loads one article's detail from the local database by id on a worker thread. It uses the
 * framework AsyncTaskLoader as a raw type, unlike the support-library loaders in this package.
 */
package com.privinex.launcher2.newsfeed.loader;

import android.content.AsyncTaskLoader;
import android.content.Context;

import com.privinex.launcher2.newsfeed.models.Article;
import com.privinex.launcher2.newsfeed.utils.dbutils.DBDetailUtils;
import com.privinex.launcher2.newsfeed.utils.dbutils.DBUtils;

public class DetailArticleLoader extends AsyncTaskLoader {
	
	private int mId;
	private Context mContext;
	private boolean mLoaded = false;

	public DetailArticleLoader(Context context, int id) {
		super(context);
		mId = id;
		mContext = context;
		mLoaded = false;
	}

	@Override
	public Article loadInBackground() {
		// Starts from a bare article that holds only the id. That article is returned as is when
		// the row is missing or its detail is not stored, so callers must handle an article
		// without detail fields.
		Article article = new Article();
		article.setId(mId);
		if (DBUtils.checkArticleExist(article, mContext)) {
			if (DBUtils.isDetailArticleAvailable(Integer.toString(mId), mContext)) {
				article = DBDetailUtils.getArticleById(mId, mContext);
			}
		}
		
		return article;
	}

	@Override
	protected void onStartLoading() {
		super.onStartLoading();
		if (!mLoaded) {
			forceLoad();
		}
	}

	@Override
	public void deliverResult(Object data) {
		super.deliverResult(data);
		mLoaded = true;
	}
}
