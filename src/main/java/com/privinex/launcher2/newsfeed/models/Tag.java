package com.privinex.launcher2.newsfeed.models;

/**
 * A popular search keyword: built from a JSONTag (online) or from a TagTable row (offline).
 */
public class Tag {

	private int mId;
	private String mName;
	private int mWeight;

	public Tag() {
	}

	public Tag(JSONTag jsonTag) {
		mId = jsonTag.getId();
		mName = jsonTag.getName();
		mWeight = jsonTag.getWeight();
	}

	public int getId() {
		return mId;
	}

	public void setId(int id) {
		mId = id;
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		mName = name;
	}

	public int getWeight() {
		return mWeight;
	}

	public void setWeight(int weight) {
		mWeight = weight;
	}
}
