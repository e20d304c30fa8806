/*
 * Pairs a page number with that page's body text, both set once in the constructor.
 * DetailArticleService builds one from each entry of an article's description array.
 */
package com.privinex.launcher2.newsfeed.models;

import java.io.Serializable;

public class PageDescription implements Serializable{

	private int mPageNumber;
	private String mDescription;
	
	public PageDescription(int pageNumber,String description){
		mPageNumber = pageNumber;
		mDescription = description;
	}
	
	/**
	 * 本文
	 * @return
	 */
	public String getDescription() {
		return mDescription;
	}
	/**
	 * ページ番号
	 * @return
	 */
	public int getPageNumber() {
		return mPageNumber;
	}
	
	
	
}
