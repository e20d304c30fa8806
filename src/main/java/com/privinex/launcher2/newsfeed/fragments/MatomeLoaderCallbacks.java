/*
 * Loader callbacks that read a page of Matome items from the database and pass the list to
 * onSuccessMatome. The lastId and limit come from the bundle built in loadDataMatomeFromDatabase:
 * 21 items from -1 for a first load, otherwise 20 after the last shown id.
 */
package com.privinex.launcher2.newsfeed.fragments;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.privinex.launcher2.newsfeed.loader.MatomeListLoadFromDBLoader;
import com.privinex.launcher2.newsfeed.models.Matome;
import com.privinex.launcher2.newsfeed.utils.LogUtils;

import java.util.ArrayList;

/*package*/class MatomeLoaderCallbacks implements LoaderManager.LoaderCallbacks<ArrayList<Matome>> {
	final FeedFragmentV4 fragment;

	MatomeLoaderCallbacks(FeedFragmentV4 fragment) {
		this.fragment = fragment;
	}

	@Override
    public Loader<ArrayList<Matome>> onCreateLoader(int id, Bundle args) {
        LogUtils.logE(fragment.Tag, "mLoaderMatomeFromDbCallbacks onActCreateLoader");
        int limit = args.getInt("limit", 0);
        int lastId = args.getInt("lastId", -1);
        return new MatomeListLoadFromDBLoader(fragment.getActivity(), lastId, limit);
    }

    @Override
    public void onLoadFinished(Loader<ArrayList<Matome>> loader, ArrayList<Matome> result) {
        LogUtils.logE(fragment.Tag, "mLoaderMatomeFromDbCallbacks onLoadFinished");
        // onSuccessMatome handles a null result by showing the error page.
        fragment.onSuccessMatome(result);
    }

    @Override
    public void onLoaderReset(Loader<ArrayList<Matome>> loader) {

    }
}
