/*
 * Reads one page of favourite events, either current or upcoming, and records how many such events
 * exist. The caller can then ask isShouldShowLoadMore whether to offer more.
 */
package com.privinex.launcher2.newsfeed.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.privinex.launcher2.newsfeed.models.Event;
import com.privinex.launcher2.newsfeed.utils.dbutils.DBUtils;

import java.util.ArrayList;

public class FavoriteEventLoadFromDbLoader extends AsyncTaskLoader<ArrayList<Event>> {

	public static final String Tag = EventInsertDBLoader.class.getSimpleName();
	private int mLimit;
	private int mLastId;
	private boolean mLoaded = false;
	private int mType;
	/**
	 * Stays at -1 until a load runs with a known type. It is written on the worker thread and
	 * later read by isShouldShowLoadMore, and while it is -1 any non-negative adapter count gives
	 * false.
	 */
	private int mEventCurrentAvaiable = -1;

	public final static int TypeLoadEventNow = 1;
	public final static int TypeLoadEventFuture = 2;

	public FavoriteEventLoadFromDbLoader(Context context, int limit, int lastId, int type) {
		super(context);
		mLimit = limit;
		mLastId = lastId;
		mType = type;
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
	public ArrayList<Event> loadInBackground() {
		ArrayList<Event> arrayList = new ArrayList<Event>();
		if (mType == TypeLoadEventNow) {
			arrayList = DBUtils.getCurrentEventList(true, mLimit, mLastId, getContext());
			mEventCurrentAvaiable = DBUtils.getCountCurrentEventList(true, getContext());
		} else if (mType == TypeLoadEventFuture) {
			arrayList = DBUtils.getFutureEventList(true, mLimit, mLastId, getContext());
			mEventCurrentAvaiable = DBUtils.getCountFutureEventList(true, getContext());
		}
		return arrayList;
	}

	@Override
	public void deliverResult(ArrayList<Event> data) {
		super.deliverResult(data);
		mLoaded = true;
	}

	/**
	 * Returns true only when more favourite events exist than the adapter holds. For example, 25
	 * available against 20 shown gives true, while 20 against 20 gives false.
	 */
	public boolean isShouldShowLoadMore(int itemOnAdapter) {
		if (mEventCurrentAvaiable > itemOnAdapter) {
			return true;
		} else {
			return false;
		}
	}
}
