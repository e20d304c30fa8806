package com.privinex.launcher2.newsfeed.models;

import com.google.gson.annotations.SerializedName;

/**
 * One element of "tags" in the tags response, as Gson reads it.
 */
public class JSONTag {

	@SerializedName("id")
	private int mId;
	@SerializedName("name")
	private String mName;
	@SerializedName("weight")
	private int mWeight;

	public int getId() {
		return mId;
	}

	public String getName() {
		return mName;
	}

	public int getWeight() {
		return mWeight;
	}
}
