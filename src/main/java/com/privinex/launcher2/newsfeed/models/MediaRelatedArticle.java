package com.privinex.launcher2.newsfeed.models;

import java.io.Serializable;

/**
 * An article from the same media source (title and link), kept in the serializable detail result.
 */
public class MediaRelatedArticle implements Serializable {

	private String mTitle;
	private String mUrl;

	public MediaRelatedArticle(String title, String url) {
		mTitle = title;
		mUrl = url;
	}
}
