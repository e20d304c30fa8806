/*
 * Turns a parsed article-detail response into an Article and stores it in the local database. It
 * updates the row when the id already exists and inserts one otherwise. loadInBackground returns
 * null, so the delivered result only signals completion. mLoaded is set on delivery and keeps a
 * restart from writing the same article again.
 */
package com.privinex.launcher2.newsfeed.loader;

import android.content.AsyncTaskLoader;
import android.content.Context;

import com.privinex.launcher2.newsfeed.models.Article;
import com.privinex.launcher2.newsfeed.models.JSONArticle;
import com.privinex.launcher2.newsfeed.services.JSONArticleInfoParseResult;
import com.privinex.launcher2.newsfeed.utils.CommonUtil;
import com.privinex.launcher2.newsfeed.utils.dbutils.DBDetailUtils;
import com.privinex.launcher2.newsfeed.utils.dbutils.DBUtils;

import java.util.Locale;

public class DetailArticleSetter extends AsyncTaskLoader {

	private Context mContext;
	private JSONArticleInfoParseResult mArticle;
	private boolean mLoaded = false;

	public DetailArticleSetter(Context context, JSONArticleInfoParseResult article) {
		super(context);
		mContext = context;
		mArticle = article;
		mLoaded = false;
	}

	@Override
	public Object loadInBackground() {
		Article article = getArticleFromJson(mArticle);
		// Existence is checked by the id of the freshly built article, and that check chooses
		// between update and insert, so the same id is not added twice.
		if (DBUtils.checkArticleExist(article, mContext)) {
			DBDetailUtils.updateDetailArticle(mContext, article);
		} else {
			DBDetailUtils.addArticle(article, mContext);
		}
		return null;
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

	/**
	 * Copies the fields of the JSON article, plus the related-article strings held on the parse
	 * result itself. getArticle() must return non-null, or the first line throws.
	 */
	public Article getArticleFromJson(JSONArticleInfoParseResult articleParse) {
		int id = articleParse.getArticle().getId();
		Article article = new Article();
		article.setId(id);
		JSONArticle articleJSON = articleParse.getArticle();
		article.setCategory(articleJSON.getCategoryId());
		article.setTitle(articleJSON.getTitle());
		article.setSummary(articleJSON.getSummary());
		// Created and updated times are parsed with the zone-suffixed pattern
		// yyyy-MM-dd'T'HH:mm:sszzz under the Japanese locale and stored as epoch milliseconds.
		article.setCreatedAt(CommonUtil.getCalendar(articleJSON.getCreatedTime(), "yyyy-MM-dd'T'HH:mm:sszzz", Locale.JAPAN).getTimeInMillis());
		article.setUpdatedAt(CommonUtil.getCalendar(articleJSON.getUpdatedTime(), "yyyy-MM-dd'T'HH:mm:sszzz", Locale.JAPAN).getTimeInMillis());
		article.setThumbImageURL(articleJSON.getThumbImageURL());
		article.setFavourite(articleJSON.getFavoriteFlag());
		article.setDescription(articleJSON.getDescription());
		article.setMediaName(articleJSON.getMediaName());
		article.setLogoURL(articleJSON.getLogoURL());
		article.setMedialRelatedArticle(articleParse.getMediaRelatedArticleString());
		article.setRelatedArticle(articleParse.getRelatedArticleString());
		article.setLineNumber(article.getLineNumber());
		return article;
	}

}
