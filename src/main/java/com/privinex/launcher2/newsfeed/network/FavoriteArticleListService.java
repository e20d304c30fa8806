/*
 * Fetches the user's favorite articles from "my/favorite_articles" in pages of 20 and converts
 * them into Article models held in mArticles. Each parse stores last_id, so the next
 * getFavoriteArticles call continues after the previous page.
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
import java.util.List;

import org.json.JSONObject;

public class FavoriteArticleListService extends NetworkClient {

	public static final int LIMIT = 20; 
	
	public int mLastId = -1;
	
	public ArrayList<Article> mArticles = new ArrayList<Article>();
	
	public int mResults = -1;
	
	public FavoriteArticleListService(Context context, ServerResponseListener serverListener) {
		super(context, serverListener);
	}

	public void getFavoriteArticles() {
		RequestParams requestParam = new RequestParams();
		requestParam.put("limit", LIMIT);
		
		if (mLastId != -1) {
			requestParam.put("last_id", mLastId);
		}
		
		if (!CommonUtil.isNetworkAvailable(mContext)) {
            networkInvalid();
        } else {
        	// Reset before each request so that parseJson reads the reply; while the flag is true,
        	// parseJson returns true and leaves mArticles untouched.
        	this.isOfflineMode = false;
        	get(requestParam, "my/favorite_articles");
        }
	}
	
	@Override
	public boolean parseJson(JSONObject response) {
		boolean isSuccess = false;
		
		try {
			if (isOfflineMode) {
				isSuccess = true;
			} else {
				// Emptied before parsing, so a reply that fails to parse leaves the list empty
				// rather than holding the previous page.
				mArticles.clear();
				// parse article list
				JSONObject result = response.optJSONObject("Result");
	        	// optInt yields 0 when last_id is absent, so the next request then sends last_id=0
	        	// instead of leaving it out.
	        	mLastId = result.optInt("last_id");
	        	mResults = result.optInt("results");
	        	
	        	Type listType = new TypeToken<ArrayList<JSONArticle>>(){}.getType();
	        	
	            List<JSONArticle> jsonArticles = gson.fromJson(
	            		result.getJSONArray("articles").toString(), listType);
	            
	            for (JSONArticle jsonArticle : jsonArticles) {
	            	Article article = new Article(jsonArticle);
	            	mArticles.add(article);
				}
	            
	            isSuccess = true;
			}
		} catch (Exception e) {
            e.printStackTrace();
            isSuccess = false;
        }
		
		return isSuccess;
	}
	
}
