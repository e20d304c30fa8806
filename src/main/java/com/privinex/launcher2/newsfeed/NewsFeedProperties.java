package com.privinex.launcher2.newsfeed;

/**
 * Keys shared by the news feed's screens: bundle keys of the link page and the Facebook
 * preference.
 */
public class NewsFeedProperties {

	/** Bundle key: the URL the link page opens. */
	public static final String LINK_PAGE_BASE_URL = "link_page_base_url";

	/** Bundle key: true when the link page is opened from an article's detail. */
	public static final String LINK_PAGE_DETAIL_ARTICLE = "link_page_detail_article";

	/** Preference key: whether the Facebook share was used. */
	public static final String FACEBOOK = "facebook";

	/** Value of FACEBOOK once the Facebook share was used. */
	public static final String FACEBOOK_USED = "facebook_used";

	private NewsFeedProperties() {
	}
}
