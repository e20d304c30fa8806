/*
 * Holds an id, a name and a weight, all set once in the constructor; only the id and the name have
 * getters.
 */
package com.privinex.launcher2.newsfeed.models;

import java.io.Serializable;

public class TagArticleDetail implements Serializable{

	private int mId;
	private String mName;
	private int mWeight;

	public TagArticleDetail(int id, String name, int weight)
	{
		mId = id;
		mName = name;
		mWeight = weight;
	}


	public int getId()
	{
		return mId;
	}

	public String getName()
	{
		return mName;
	}

}
