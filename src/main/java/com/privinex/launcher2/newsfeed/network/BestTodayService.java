/*
 * Fetches, with no query parameters, one reply that holds three article lists and a title, and
 * parses it into the public fields mYesterdayArticles, mTodayArticles, mMatomeArticles and
 * mMatomeTitle. getTopicArticles checks connectivity first; when there is a connection it clears
 * isOfflineMode and then issues the GET. parseJson fills the fields, and callers read them after
 * it returns true.
 */
package com.privinex.launcher2.newsfeed.network;

import android.content.Context;

import com.privinex.launcher2.newsfeed.models.Article;
import com.privinex.launcher2.newsfeed.models.JSONArticle;
import com.privinex.launcher2.newsfeed.utils.CommonUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * @Description: ベストトゥデイ
 */
public class BestTodayService extends NetworkClient
{
	public ArrayList<Article> mTodayArticles, mMatomeArticles, mYesterdayArticles;
	public String mMatomeTitle;
	public BestTodayService(Context context,
			ServerResponseListener serverResponseListener)
	{
		super(context, serverResponseListener);
		this.mTodayArticles = new ArrayList<Article>();
		this.mYesterdayArticles = new ArrayList<Article>();
		this.mMatomeArticles = new ArrayList<Article>();

	}

	public void getTopicArticles()
	{
		if (!CommonUtil.isNetworkAvailable(mContext))
		{
			networkInvalid();
		} else
		{
			isOfflineMode = false;
			final String url = "topic_articles";
			get(null, url);
		}
	}

	@Override
	public boolean parseJson(final JSONObject response)
	{
		boolean parsing_status = true;
	
		try
		{
			// optJSONObject returns null when Result is missing. The next line then throws, and
			// the catch turns that into a false return.
			final JSONObject result = response.optJSONObject("Result");
			mMatomeTitle = result.optString("matome_title");
			// All three lists are cleared before any array is read. The arrays are then read in
			// the order yesterday, today, matome. If a later array is missing, the earlier lists
			// keep their new contents and the method returns false.
			mTodayArticles.clear();
			mMatomeArticles.clear();
			mYesterdayArticles.clear();
			final Type type = new TypeToken<ArrayList<JSONArticle>>()
			{
			}.getType();
			final ArrayList<JSONArticle> results_yesterday = gson.fromJson(
					result.getJSONArray("yesterday_articles").toString(), type);
			for (final JSONArticle jsonArticle : results_yesterday)
			{
				mYesterdayArticles.add(new Article(jsonArticle));
			}
			final ArrayList<JSONArticle> results_today = gson.fromJson(
					result.getJSONArray("today_articles").toString(), type);
			for (final JSONArticle jsonArticle : results_today)
			{
				mTodayArticles.add(new Article(jsonArticle));
			}
			final ArrayList<JSONArticle> results_matome = gson
					.fromJson(result.getJSONArray("matome_articles")
							.toString(), type);
			for (final JSONArticle jsonArticle : results_matome)
			{
				mMatomeArticles.add(new Article(jsonArticle));
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			parsing_status = false;
		}
		return parsing_status;
	}

}
