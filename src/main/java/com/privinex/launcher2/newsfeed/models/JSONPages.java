package com.privinex.launcher2.newsfeed.models;

import com.google.gson.annotations.SerializedName;

/**
 * One page of an article body as the JSON gives it: {"page": n, "description": text}.
 */
public class JSONPages {

	@SerializedName("page")
	private int mPage;
	@SerializedName("description")
	private String mDescription;

	public int getPage() {
		return mPage;
	}

	public String getDescription() {
		return mDescription;
	}
}
