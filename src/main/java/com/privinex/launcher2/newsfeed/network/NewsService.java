/*
 * Loads the user's news in pages of 20 from "my/news" and maps the "news" array straight to News
 * models in mNewses.
 */
package com.privinex.launcher2.newsfeed.network;

import android.content.Context;

import com.privinex.launcher2.newsfeed.models.News;
import com.privinex.launcher2.newsfeed.utils.LogUtils;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

public class NewsService extends NetworkClient {

    public static final int LIMIT = 20; 
	
	public ArrayList<News> mNewses = new ArrayList<News>();

	public int mResults = 0;

	public int mLastId = -1;
	
	public NewsService(Context context, ServerResponseListener serverListener) {
		super(context, serverListener);
	}
	
	public void getNews(int lastId) {
		// Unlike the other list clients, this method makes no connectivity check and does not
		// reset isOfflineMode before sending.
		RequestParams requestParam = new RequestParams();
		if (lastId != -1) {
			requestParam.put("last_id", lastId);
		}
		requestParam.put("limit", LIMIT);
		
		get(requestParam, "my/news");
	}
	
	@Override
	public boolean parseJson(JSONObject response) {
        boolean isSuccess = false;
        try {
            JSONObject result = response.optJSONObject("Result");
            // optInt yields 0 when last_id is missing.
            mLastId = result.optInt("last_id");
            mResults = result.optInt("results");
            Type listTypeNew = new TypeToken<ArrayList<News>>() {
            }.getType();
            // The list is replaced by gson's result, so mNewses holds only the latest page; if
            // parsing throws first, the previous list stays.
            mNewses = gson.fromJson(result.getJSONArray("news").toString(),
                                    listTypeNew);
            LogUtils.logE("numberNews: ", "" + mNewses.size());

            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
            isSuccess = false;
        }
        return isSuccess;
    }
}
