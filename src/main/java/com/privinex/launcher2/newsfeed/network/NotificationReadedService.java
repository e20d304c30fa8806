/*
 * Marks one news item as read by POSTing an empty form to "my/news/{id}/read", and keeps the base
 * parseJson, which always returns true.
 */
package com.privinex.launcher2.newsfeed.network;

import android.content.Context;

import com.loopj.android.http.RequestParams;

public class NotificationReadedService extends NetworkClient {
	public NotificationReadedService(Context mContext, ServerResponseListener mServerListener) {
		super(mContext, mServerListener);
	}
	
    public void setReaded(int id) {
    	RequestParams params = new RequestParams();
    	post(params, "my/news/" + id + "/read");
    }
}
