/*
 * A serializable holder for one article's parsed detail: the article itself, its id, a feed URL,
 * its tags, and related and media-related articles, each kept both as a list and as a string. It
 * only stores and returns what its setters and constructors are given; nothing is computed or
 * checked.
 */
package com.privinex.launcher2.newsfeed.services;

import com.privinex.launcher2.newsfeed.models.JSONArticle;
import com.privinex.launcher2.newsfeed.models.MediaRelatedArticle;
import com.privinex.launcher2.newsfeed.models.TagArticleDetail;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Class that represents the results used in Market API.
 */
public class JSONArticleInfoParseResult extends MarketResultBase implements Serializable {

	/**
	 * Static, so it is not part of the serialized state; its value is
	 * "TrillApp.JSONArticleInfoParseResult".
	 */
	public static final String TAG = "TrillApp." + JSONArticleInfoParseResult.class.getSimpleName();

	private JSONArticle article = null;
	/**
	 * Stays 0 until setArticleId is called; the one-argument constructor does not take it from the
	 * article.
	 */
	private int articleId = 0;
	private String feedUrl = null;

	/**
	 * Each list and its string form are set separately, and nothing keeps them in step; all of
	 * them start as null.
	 */
	private ArrayList<TagArticleDetail> mTagArticle;
	private ArrayList<JSONArticle> mRelatedArticle;
	private String mRelatedArticleString;
	private String mMediaRelatedArticleString;
	private ArrayList<MediaRelatedArticle> mMediaRelatedArticle;

	/**
	 * Default Constructor
	 */
	public JSONArticleInfoParseResult() {
		super();
	}

	/**
	 * Constructor
	 * 
	 * @param article
	 */
	public JSONArticleInfoParseResult(JSONArticle article) {
		super();
		this.article = article;
	}

	/**
	 * @return the article
	 */
	public JSONArticle getArticle() {
		return article;
	}

	public int getArticleId() {
		return articleId;
	}

	public void setArticleId(int articleId) {
		this.articleId = articleId;
	}

	/**
	 * @return the feedUrl
	 */
	public String getFeedUrl() {
		return feedUrl;
	}

	/**
	 * @param article
	 *            the article to set
	 */
	public void setArticle(JSONArticle article) {
		this.article = article;
	}

	/**
	 * @param feedUrl
	 *            the feedUrl to set
	 */
	public void setFeedUrl(String feedUrl) {
		this.feedUrl = feedUrl;
	}

	/**
	 * Returns the stored list itself, so changes made by the caller show here too; it is null
	 * until setTagArticle is called.
	 */
	public ArrayList<TagArticleDetail> getTagArticle() {
		return mTagArticle;
	}

	public void setRelatedArticle(ArrayList<JSONArticle> mRelatedArticle) {
		this.mRelatedArticle = mRelatedArticle;
	}

	public ArrayList<JSONArticle> getRelatedArticle() {
		return mRelatedArticle;
	}

	public void setTagArticle(ArrayList<TagArticleDetail> mTagArticle) {
		this.mTagArticle = mTagArticle;
	}

	public String getRelatedArticleString() {
		return mRelatedArticleString;
	}

	public void setRelatedArticleString(String relatedArticleString) {
		this.mRelatedArticleString = relatedArticleString;
	}

	public String getMediaRelatedArticleString() {
		return mMediaRelatedArticleString;
	}

	public void setMediaRelatedArticleString(String mMediaRelatedArticleString) {
		this.mMediaRelatedArticleString = mMediaRelatedArticleString;
	}

	public ArrayList<MediaRelatedArticle> getMediaRelatedArticle() {
		return mMediaRelatedArticle;
	}

	public void setMediaRelatedArticle(ArrayList<MediaRelatedArticle> mediaRelatedArticle) {
		this.mMediaRelatedArticle = mediaRelatedArticle;
	}

}
