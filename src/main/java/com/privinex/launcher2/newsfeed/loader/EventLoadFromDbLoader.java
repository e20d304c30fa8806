/*
 * Reads one page of events from the local database, either current or upcoming depending on mType,
 * together with a total count from a separate count query. Both go back in an
 * EventLoadFromDbObject, so the caller can compare the items it holds with the items that exist.
 * mLoaded is set on delivery and keeps onStartLoading from querying again after a restart.
 */
package com.privinex.launcher2.newsfeed.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.privinex.launcher2.newsfeed.models.Event;
import com.privinex.launcher2.newsfeed.models.EventLoadFromDbObject;
import com.privinex.launcher2.newsfeed.utils.LogUtils;
import com.privinex.launcher2.newsfeed.utils.dbutils.DBEventUtils;

import java.util.ArrayList;

public class EventLoadFromDbLoader extends AsyncTaskLoader<EventLoadFromDbObject> {

	public static final String Tag = "TrillEventLoadDataFromDb";
	private int mLimit;
	private int mLastId;
	/**
	 * Holds the constructor's isNowEvent argument, which becomes the first argument of the page
	 * queries.
	 */
	private boolean mIsFavourite;
	private boolean mLoaded = false;
	private int mType;
	private int mPage = 0;

	/**
	 * These constants are 0 and 1 here, while FavoriteEventLoadFromDbLoader uses 1 and 2 for its
	 * own types. The constants of one class must therefore not be passed to the other.
	 */
	public final static int TypeLoadEventNow = 0;
	public final static int TypeLoadEventFuture = 1;

	public EventLoadFromDbLoader(Context context, int limit, int lastId, boolean isNowEvent, int type, int page) {
		super(context);
		LogUtils.logD(Tag, "TrillEventLoadFromDbLoader");
		mLimit = limit;
		mLastId = lastId;
		mIsFavourite = isNowEvent;
		mType = type;
		mPage = page;
		mLoaded = false;
	}

	@Override
	public EventLoadFromDbObject loadInBackground() {
		LogUtils.logD(Tag, "loadInBackground");
		EventLoadFromDbObject eventLoadFromDbObject = new EventLoadFromDbObject();
		ArrayList<Event> arrayList = new ArrayList<Event>();
		// A type that matches neither constant leaves an empty list and an available count of 0.
		int number = 0;
		if(mType == TypeLoadEventNow){
			arrayList = DBEventUtils.getNowEvent(mIsFavourite, mLimit, mLastId, getContext(), mPage);
			number = DBEventUtils.getCountNowEvent(false, getContext());
		}else if (mType == TypeLoadEventFuture) {
			arrayList = DBEventUtils.getFutureEvent(mIsFavourite, mLimit, mLastId, getContext(), mPage);
			number = DBEventUtils.getCountFutureEvent(false, getContext());
		}
		eventLoadFromDbObject.listEvent = arrayList;
		eventLoadFromDbObject.avaiableItem = number;
		return eventLoadFromDbObject;
	}

	@Override
	protected void onReset() {
		super.onReset();
		LogUtils.logD(Tag, "onReset");
	}

	@Override
	protected void onStartLoading() {
		super.onStartLoading();
		LogUtils.logD(Tag, "onStartLoading");
		if (!mLoaded) {
			forceLoad();
		}
	}

	@Override
	public void deliverResult(EventLoadFromDbObject data) {
		super.deliverResult(data);
		mLoaded = true;
		LogUtils.logD(Tag, "deliverResult" );
	}

	@Override
	protected void onStopLoading() {
		super.onStopLoading();
		LogUtils.logD(Tag, "onStopLoading");
	}

}
