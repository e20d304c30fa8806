/*
 * Builds the loader that writes a fetched feed page to the database, and when it finishes, starts
 * the matching read so the list is refreshed from stored rows. The bundle's type decides the
 * shape: 9 carries today, yesterday and Matome article lists with a title; 11 carries a Matome
 * list with lastId; any other value carries an article list with its category and lastId.
 */
package com.privinex.launcher2.newsfeed.fragments;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.privinex.launcher2.newsfeed.loader.ArticleInsertDBLoader;
import com.privinex.launcher2.newsfeed.loader.MatomeInsertDBLoader;
import com.privinex.launcher2.newsfeed.models.Article;
import com.privinex.launcher2.newsfeed.models.Matome;
import com.privinex.launcher2.newsfeed.utils.LogUtils;

import java.util.ArrayList;

/*package*/class InsertDbLoaderCallbacks implements LoaderManager.LoaderCallbacks<String> {
	final FeedFragmentV4 fragment;

	InsertDbLoaderCallbacks(FeedFragmentV4 fragment) {
		this.fragment = fragment;
	}

	@Override
    public Loader<String> onCreateLoader(int id, Bundle args) {
        Loader<String> loader;
        int type = args.getInt("type", -1);
        if(type == 9){
            ArrayList<Article> listToday = args.getParcelableArrayList("today");
            ArrayList<Article> listYesterday = args.getParcelableArrayList("yesterday");
            ArrayList<Article> listMatome = args.getParcelableArrayList("matome");
            String titleMatome = args.getString("matomeTitle", "");
            loader = new ArticleInsertDBLoader(fragment.getActivity(), listToday, listYesterday, listMatome, titleMatome, type);
        } else if (type == 11) {
            ArrayList<Matome> listMatome = args.getParcelableArrayList("data");
            // lastId is -1 for an initial load and otherwise the last shown id. getInt would
            // default to 0 only if the key were missing, but every save path that reaches this
            // branch sets it.
            int lastId = args.getInt("lastId");
            if (listMatome != null) {
                LogUtils.logE(fragment.Tag, "mLoaderInsertDb onCreateLoader listarticle size: " + listMatome.size());
            }
            loader = new MatomeInsertDBLoader(fragment.getActivity(), listMatome, lastId);
        } else {
            ArrayList<Article> listArticle = args.getParcelableArrayList("data");
            int lastId = args.getInt("lastId");
            if (listArticle != null) {
                LogUtils.logE(fragment.Tag, "mLoaderInsertDb onCreateLoader listarticle size: " + listArticle.size());
            }
            loader = new ArticleInsertDBLoader(fragment.getActivity(), listArticle, type, lastId);
        }
        
        

        return loader;
    }

    @Override
    public void onLoadFinished(Loader<String> loader, String result) {
        // The read is chosen from the fragment's current category, not from the bundle, and starts
        // only after the insert completes, so the read follows the write.
        LogUtils.logE(fragment.Tag, "mLoaderInsertDb onLoadFinished");
        fragment.resetAdapterWhenRefresh();
        if (fragment.mTypeCategory == 9) {
            fragment.loadDataFeedBestTodayFromDatabase();
        } else if (fragment.mTypeCategory == 11) {
            fragment.loadDataMatomeFromDatabase();
        } else {
            fragment.loadDataFeedNormalFromDatabase();
        }
        
    }

    @Override
    public void onLoaderReset(Loader<String> loader) {
        LogUtils.logE(fragment.Tag, "mLoaderInsertDb onLoaderReset");
    }
}
