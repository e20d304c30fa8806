/*
 * Writes matome data into the local database on a worker thread, in one of two modes fixed by the
 * constructor. One mode stores a single parsed matome detail through DBUtils.addMatomeJSON. The
 * other stores a feed list with its last id through DBMatomeUtils.addMatomes. mType records the
 * mode and loadInBackground branches on it, so only the fields set by the chosen constructor are
 * read. mLoaded is set on delivery and stops a restart from writing the same data again.
 */
package com.privinex.launcher2.newsfeed.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.privinex.launcher2.newsfeed.models.JSONMatome;
import com.privinex.launcher2.newsfeed.models.Matome;
import com.privinex.launcher2.newsfeed.utils.LogUtils;
import com.privinex.launcher2.newsfeed.utils.dbutils.DBMatomeUtils;
import com.privinex.launcher2.newsfeed.utils.dbutils.DBUtils;

import java.util.ArrayList;

public class MatomeInsertDBLoader extends AsyncTaskLoader<String> {

	private JSONMatome mMatome;
	private ArrayList<Matome> mListMatome;
	private int mType;
	private static final String Tag = MatomeInsertDBLoader.class.getSimpleName();
	private boolean mLoaded = false;
	private int mLastId;
	/**
	 * Only the two constructors set these mode values; no constructor takes the mode as an
	 * argument.
	 */
	public final static int TypeLoadMatomeDetail = 0;
	public final static int TypeLoadMatomeFeed = 1;

	public MatomeInsertDBLoader(Context context, JSONMatome matome) {
		super(context);
		mMatome = matome;
		mType = TypeLoadMatomeDetail;
		mLoaded = false;
	}

	public MatomeInsertDBLoader(Context context, ArrayList<Matome> listMatome, int lastId) {
		super(context);
		LogUtils.logD(Tag, "TrillMatomeInsertDBLoader");
		mListMatome = listMatome;
		mType = TypeLoadMatomeFeed;
		mLastId = lastId;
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
		// The detail mode reads only mMatome and the feed mode reads only mListMatome and mLastId,
		// matching what each constructor fills in.
		if (mType == TypeLoadMatomeDetail) {
			DBUtils.addMatomeJSON(mMatome, getContext());
		} else if (mType == TypeLoadMatomeFeed) {
			DBMatomeUtils.addMatomes(mListMatome, getContext(), mLastId);
		}
		return "";
	}

	@Override
	protected void onReset() {
		LogUtils.logD(Tag, "onReset");
		super.onReset();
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
