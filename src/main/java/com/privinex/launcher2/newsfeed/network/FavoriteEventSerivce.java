/*
 * Loads favorite events from "my/favorite_events" with the same query parameters as the general
 * event list, and converts the reply's "events" array into Event models. The first successful
 * parse also fixes the total count that isShouldShowLoadMore compares against.
 */
package com.privinex.launcher2.newsfeed.network;

import android.content.Context;

import com.privinex.launcher2.newsfeed.models.Event;
import com.privinex.launcher2.newsfeed.models.JSONEvent;
import com.privinex.launcher2.newsfeed.utils.CommonUtil;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Pages through favorite events. Each successful parse stores last_id, so the next
 * getFavoriteEvents call continues after the previous page.
 */
public class FavoriteEventSerivce extends NetworkClient {
    public static final int LIMIT = 10;

    public static final int NOW = 1;

    public static final int FUTURE = 2;
    
    /**
     * -1 until the first successful parse; while it is -1 the request carries no last_id.
     */
    public int mLastId = -1;

    public int mResults = 0;

    public int mStatus = -1;
    
    public ArrayList<Event> mEvents;
    
    private int mEventCurrentAvaiable = -1;
	
    public FavoriteEventSerivce(Context context, ServerResponseListener serverListener){
    	super(context, serverListener);
    }
    
    public void getFavoriteEvents(int status) {
        RequestParams requestParam = new RequestParams();
        requestParam.put("type", 2);
        requestParam.put("status", status);
        requestParam.put("limit", LIMIT);
        requestParam.put("sort", "2");
        // The status is also sent as the order string, so status 2 sends order "2".
        requestParam.put("order", "" + status);

        if (mLastId != -1) {
            requestParam.put("last_id", mLastId);
        }
        mStatus = status;
        
        if (!CommonUtil.isNetworkAvailable(mContext)) {
            networkInvalid();
        } else {
        	// Reset here so that parseJson reads the reply instead of returning true without
        	// parsing it.
        	this.isOfflineMode = false;
        	
        	 get(requestParam, "my/favorite_events");
        }
	}
    
    @Override
    public boolean parseJson(JSONObject response) {

        boolean isSuccess = false;
		
        // This check sits outside the try, so in offline mode parseJson returns true and leaves
        // mEvents, mLastId and mResults as they were.
        if (this.isOfflineMode) {
        	isSuccess = true;
        } else {
        	try {
				JSONObject result = response.optJSONObject("Result");
				// getInt throws on a missing key, which ends in the catch with false; values
				// assigned before the failing key keep their new contents.
				mResults = result.getInt("results");
				mLastId = result.getInt("last_id");
				// The total is taken only once, from the first successful response.
				if (mEventCurrentAvaiable == -1) {
					mEventCurrentAvaiable = result.getInt("total_results_available");
				}
				Type listType = new TypeToken<ArrayList<JSONEvent>>() {
				}.getType();
				
				List<JSONEvent> jsonEvents = gson.fromJson(result.getJSONArray("events").toString(),
						listType);
				
				// A new list is built for each parse, so mEvents holds only the latest page.
				mEvents = new ArrayList<Event>();
				for (JSONEvent jsonEvent : jsonEvents) {
					Event event = new Event(jsonEvent);
					mEvents.add(event);
				}
				
				isSuccess = true;
			} catch (Exception e) {
				e.printStackTrace();
				
				isSuccess = false;
			}
        }
        return isSuccess;
    }
    
    public boolean isShouldShowLoadMore(int avaiableItem) {
        // A total of 12 with 10 shown gives true; while the total is -1, any count of zero or more
        // gives false.
        return mEventCurrentAvaiable > avaiableItem;
    }
    
}
