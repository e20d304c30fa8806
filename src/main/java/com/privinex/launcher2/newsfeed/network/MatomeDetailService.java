/*
 * Fetches one matome by id from "matome/{id}", stores the raw JSON through DBUtils and exposes the
 * result as mMatome.
 */
package com.privinex.launcher2.newsfeed.network;

import android.content.Context;

import com.privinex.launcher2.newsfeed.models.JSONMatome;
import com.privinex.launcher2.newsfeed.models.Matome;
import com.privinex.launcher2.newsfeed.utils.CommonUtil;
import com.privinex.launcher2.newsfeed.utils.dbutils.DBUtils;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class MatomeDetailService extends NetworkClient {
	public static final int LIMIT = 20;
	
	public int mLastId = -1;
	
	public int mResults = -1;
	
	public Matome mMatome;
	
	
	public MatomeDetailService(Context context, ServerResponseListener serverListener) {
		super(context, serverListener);
	}

	
	public void getMatome(int id) {
		// No query parameters are sent; the id travels only in the path.
		RequestParams requestParam = new RequestParams();
		
		if (!CommonUtil.isNetworkAvailable(mContext)) {
            networkInvalid();
        } else {
        	this.isOfflineMode = false;
        	get(requestParam, "matome/" + id);
        }
	}
	
	@Override
	public boolean parseJson(JSONObject response) {
		boolean isSuccess = false;
		
		try {
			if (this.isOfflineMode) {
				isSuccess = true;
			} else {
				JSONObject result = response.optJSONObject("Result");
	        	// optInt yields 0 for missing keys, so these two reads never fail the parse.
	        	mResults = result.optInt("results");
	        	mLastId = result.optInt("last_id");
	        	
	        	// The whole Result object, not a nested array, is mapped to JSONMatome.
	        	JSONMatome jsonMatome = gson.fromJson(result.toString(), JSONMatome.class);
	        	// The JSON is stored before mMatome is built, so if this write throws, mMatome
	        	// keeps its earlier value and parseJson returns false.
	        	DBUtils.addMatomeJSON(jsonMatome, mContext);
	        	
	        	mMatome = new Matome(jsonMatome);
	        	
	        	isSuccess = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			isSuccess = false;
		}
		
		return isSuccess;
	}
}
