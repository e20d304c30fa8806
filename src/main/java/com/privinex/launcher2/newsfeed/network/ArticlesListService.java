/*
 * Requests a list of articles and turns the reply into Article objects. getArticles builds the
 * query parameters, then either reports no network through networkInvalid or issues a GET on the
 * articles path. parseJson, an override from NetworkClient, refills the public mArticles list from
 * a reply shaped as Result.articles. Callers read that list once parseJson returns true.
 */
package com.privinex.launcher2.newsfeed.network;

import android.content.Context;

import com.privinex.launcher2.newsfeed.models.Article;
import com.privinex.launcher2.newsfeed.models.JSONArticle;
import com.privinex.launcher2.newsfeed.utils.CommonUtil;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

public class ArticlesListService extends NetworkClient
{
	/**
	 * Category codes for the category parameter. NEW and HOT below reuse the values 1 and 2, so a
	 * number only has meaning together with the parameter it is put into.
	 */
	public static final int ALL = 0;
	public static final int BEAUTY = 1;
	public static final int DIET = 2;
	public static final int FASHION = 3;
	public static final int LOVE = 4;
	public static final int LIFESTYLE = 5;
	public static final int ENTERTAIN = 6;
	public static final int BUZZ = 7;
	public static final int APP = 8;
	public static final int BESTTODAY = 9;
	public static final int NEW = 1;
	public static final int HOT = 2;
	public static final int MATOME = 11;
	public static final int EVENT = 12;
	public static final int LIMIT_SEARCH_RESULT = 20;
	public int mResults;
	private static final int LIMIT = 11;

	public int mLastId;

	public ArrayList<Article> mArticles = new ArrayList<Article>();

	public ArticlesListService(Context context,
			ServerResponseListener serverResponseListener)
	{
		super(context, serverResponseListener);
		// Both fields start at -1. For mLastId, -1 is the same sentinel that getArticles checks to
		// leave last_id out of the query.
		this.mLastId = -1;
		this.mResults = -1;
	}

	public void getArticles(String keyword, int category, int sort, int last_id,
			int limit)
	{
		final RequestParams params = new RequestParams();
		params.put("limit", limit);
		params.put("type", HOT);
		params.put("category", category);
		params.put("sort", sort);
		params.put("keyword", keyword);
		// A last_id of -1 leaves the last_id parameter out of the request entirely.
		if (last_id != -1)
			params.put("last_id", last_id);
		if (!CommonUtil.isNetworkAvailable(mContext))
		{
			networkInvalid();
		} else
		{
			final String url = "articles";
			get(params, url);
		}
	}

	@Override
	public boolean parseJson(final JSONObject response)
	{
		boolean parsing_status = true;
	
		try
		{
			// The list is cleared first, so after a failed parse it is either empty or holds only
			// the articles converted before the error.
			mArticles.clear();
			final Type type = new TypeToken<ArrayList<JSONArticle>>()
			{
			}.getType();
			final JSONObject result = response.getJSONObject("Result");
			// The org.json array is turned back into text so that Gson can map it onto the
			// JSONArticle list type captured by the TypeToken.
			final ArrayList<JSONArticle> results = gson.fromJson(
					result.getJSONArray("articles").toString(), type);
			for (final JSONArticle jsonArticle : results)
			{
				mArticles.add(new Article(jsonArticle));
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			parsing_status = false;
		}
		return parsing_status;
	}

}
