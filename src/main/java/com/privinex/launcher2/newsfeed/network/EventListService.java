/*
 * Requests a page of events from the "events" endpoint and turns the reply into Event models that
 * callers read from public fields. getEvents sends the request and adds the last_id saved by the
 * previous parse, so successive calls move forward page by page. parseJson fills mResults, mLastId
 * and mEvents, and sets the total only once; isShouldShowLoadMore compares that total with the
 * count already shown.
 */
package com.privinex.launcher2.newsfeed.network;

import android.content.Context;

import com.privinex.launcher2.newsfeed.models.Event;
import com.privinex.launcher2.newsfeed.models.JSONEvent;
import com.privinex.launcher2.newsfeed.utils.CommonUtil;
import com.privinex.launcher2.newsfeed.utils.LogUtils;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class EventListService extends NetworkClient {

    public static final String Tag = EventListService.class.getSimpleName();

    public static final int LIMIT = 10;

    public static final int NOW = 1;

    public static final int FUTURE = 2;

    /**
     * -1 means no page has been parsed yet, so the first request leaves out last_id.
     */
    public int mLastId = -1;

    public int mResults = 0;

    public int mStatus = -1;

    public ArrayList<Event> mEvents;

    /**
     * Stays -1 until parseJson or setTotalResultAvaiable fills it, and neither of them overwrites
     * it once it is set.
     */
    public int mTotalResultAvaiable = -1;

    private int mPage = 0;


    public EventListService(Context mContext, ServerResponseListener mServerListener) {
        super(mContext, mServerListener);
    }

    public void getEvents(int status) {

        RequestParams requestParam = new RequestParams();
        requestParam.put("type", 2);
        requestParam.put("status", status);
        requestParam.put("limit", LIMIT);
        requestParam.put("sort", "2");
        // The status is sent twice, once as status and again as the order string, so status 1 also
        // sends order "1".
        requestParam.put("order", "" + status);
        if (mLastId != -1) {
            requestParam.put("last_id", mLastId);
        }
        mStatus = status;

        if (!CommonUtil.isNetworkAvailable(mContext)) {
            networkInvalid();
        } else {
            get(requestParam, "events");
        }
    }

    @Override
    public boolean parseJson(JSONObject response) {

        boolean isSuccess = false;

        try {

            LogUtils.logE(Tag, "Response: " + response.toString());

            JSONObject result = response.optJSONObject("Result");

            // getInt throws when a key is missing, and a missing Result gives null, so both cases
            // end in the catch and return false; fields assigned before the failure keep their new
            // values.
            mResults = result.getInt("results");

            mLastId = result.getInt("last_id");

            LogUtils.logD(Tag, "LastId: " + mLastId);

            if (mTotalResultAvaiable == -1) {
                mTotalResultAvaiable = result.getInt("total_results_available");
            }

            Type listType = new TypeToken<ArrayList<JSONEvent>>() {
            }.getType();

            List<JSONEvent> jsonEvents = gson.fromJson(result.getJSONArray("articles").toString(),
                                                       listType);

            // Each parse replaces the list rather than appending to it, so mEvents holds only the
            // latest page.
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

        return isSuccess;
    }

    public boolean isShouldShowLoadMore(int avaiableItem) {
        LogUtils.logE(Tag, "avaiableItem: " + avaiableItem + ", total: " + mTotalResultAvaiable);
        // With a total of 25, 20 shown gives true and 25 shown gives false; while the total is
        // still -1, any count of zero or more gives false.
        return mTotalResultAvaiable > avaiableItem;
    }

    public void setTotalResultAvaiable(int avaiableItem) {
        LogUtils.logE(Tag, "avaiableItem: " + avaiableItem);
        if (mTotalResultAvaiable == -1 && avaiableItem > 0) {
            mTotalResultAvaiable = avaiableItem;
        }
        LogUtils.logE(Tag, "avaiableItem: " + mTotalResultAvaiable);
    }
}
