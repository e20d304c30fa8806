/*
 * Fetches a page of matome entries from "matome" and turns the reply's "matome" array into Matome
 * models in mMatomes. The caller drives the paging by passing lastId and limit to getMatomes, and
 * mLastId records the server's last_id for that use.
 */
package com.privinex.launcher2.newsfeed.network;

import android.content.Context;

import com.privinex.launcher2.newsfeed.models.JSONMatome;
import com.privinex.launcher2.newsfeed.models.Matome;
import com.privinex.launcher2.newsfeed.utils.CommonUtil;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MatomeListService extends NetworkClient{
	
	public int mLastId = -1;
	
	public ArrayList<Matome> mMatomes = new ArrayList<Matome>();
	
	public int mResults;
	
	public MatomeListService(Context context, ServerResponseListener serverListener) {
		super(context, serverListener);
	}
	
	public void getMatomes(int lastId, int limit) {
		RequestParams requestParam = new RequestParams();
		
		// -1 asks for the first page, so last_id is left out.
		if (lastId != -1) {
			requestParam.put("last_id", lastId);
		}
		requestParam.put("limit", limit);
		
		if (!CommonUtil.isNetworkAvailable(mContext)) {
            networkInvalid();
        } else {
        	get(requestParam, "matome");
        }
	}

	@Override
	public boolean parseJson(JSONObject response) {
		boolean isSuccess = false;
		
		try {
			// This tests whether a response was received, not current connectivity. With no
			// response, mMatomes keeps its earlier contents and true is returned.
			if (response == null) {
				isSuccess = true;
			} else {
				JSONObject result = response.optJSONObject("Result");
	        	mResults = result.optInt("results");
	        	// optInt yields 0 when the key is missing, so mLastId becomes 0 rather than -1.
	        	mLastId = result.optInt("last_id");
	        	
	        	Type listType = new TypeToken<ArrayList<JSONMatome>>(){}.getType();
	        	
	            List<JSONMatome> jsonMatomes = gson.fromJson(
	            		result.getJSONArray("matome").toString(), listType);
	            
	            // Cleared only after gson has parsed the array, so a malformed array leaves the
	            // previous list intact; a failure inside the loop leaves a partial list.
	            mMatomes.clear();
	            
	            for (JSONMatome jsonMatome : jsonMatomes) {
	            	Matome matome = new Matome(jsonMatome);
	            	mMatomes.add(matome);
				}
	            
				isSuccess = true;
			}
		} catch(Exception e) {
			e.printStackTrace();
			
			isSuccess = false;
		}
		
		return isSuccess;
	}
	
}
