/*
 * Saves a list of favourite events to the local database on a worker thread through
 * DBUtils.addFavoriteEvents. It returns an empty string only as a completion signal. mLoaded is
 * set on delivery and keeps a restarted loader from saving the events again.
 */
package com.privinex.launcher2.newsfeed.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.privinex.launcher2.newsfeed.models.Event;
import com.privinex.launcher2.newsfeed.utils.dbutils.DBUtils;

import java.util.ArrayList;

public class FavoriteEventInsertDBLoader extends AsyncTaskLoader<String> {

	private ArrayList<Event> mEvents;
	private boolean mLoaded = false;

	public FavoriteEventInsertDBLoader(Context context, ArrayList<Event> events) {
		super(context);
		mEvents = events;
		mLoaded = false;
	}

	@Override
	protected void onStartLoading() {
		super.onStartLoading();
		if (!mLoaded) {
			forceLoad();
		}
	}

	@Override
	public String loadInBackground() {
		DBUtils.addFavoriteEvents(mEvents, getContext());
		return "";
	}

	@Override
	public void deliverResult(String data) {
		super.deliverResult(data);
		mLoaded = true;
	}

}
