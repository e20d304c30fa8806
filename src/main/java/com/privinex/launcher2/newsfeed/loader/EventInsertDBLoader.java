/*
 * Inserts a list of events into the local database on a worker thread through
 * DBEventUtils.addEvents. The empty-string result only signals completion. mLoaded is set on
 * delivery and stops onStartLoading from inserting the same list again when the loader restarts.
 */
package com.privinex.launcher2.newsfeed.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.privinex.launcher2.newsfeed.models.Event;
import com.privinex.launcher2.newsfeed.utils.LogUtils;
import com.privinex.launcher2.newsfeed.utils.dbutils.DBEventUtils;

import java.util.ArrayList;

public class EventInsertDBLoader extends AsyncTaskLoader<String> {

	private static final String Tag = "TrillEventInsertDataToDb";
	private ArrayList<Event> mListEvent;
	private boolean mLoaded = false;
	
	public EventInsertDBLoader(Context context, ArrayList<Event> listEvent) {
		super(context);
		LogUtils.logD(Tag, "TrillEventInsertDBLoader");
		mListEvent = listEvent;
		mLoaded = false;
	}

	@Override
	protected void onStartLoading() {
		super.onStartLoading();
		LogUtils.logD(Tag, "onStartLoading, mLoaded: " + mLoaded);
		if (!mLoaded) {
			forceLoad();
		}
	}
	
	@Override
	public String loadInBackground() {
		LogUtils.logD(Tag, "loadInBackground");
		// The list goes to the insert exactly as the constructor received it, with no null or
		// empty check on the way.
		DBEventUtils.addEvents(mListEvent, getContext());
		return "";
	}

	@Override
	protected void onStopLoading() {
		super.onStopLoading();
		LogUtils.logD(Tag, "onStopLoading");
	}
	
	@Override
	public void deliverResult(String data) {
		super.deliverResult(data);
		mLoaded = true;
		LogUtils.logD(Tag, "deliverResult");
	}

}
