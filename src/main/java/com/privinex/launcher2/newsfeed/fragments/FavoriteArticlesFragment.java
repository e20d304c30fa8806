/*
 * Shows the user's favorite articles in a paged list backed by the mArticles list, which the
 * adapter, the saved-state bundle and the retry result all share. Requests go through
 * FavoriteArticleListService, and its replies come back through onServerResponse, keyed by a code.
 * Case 1 parses a page, appends it and writes it to the database through an insert loader. Case 2
 * reads cached favorites back from the database instead, case 3 sets the loading state and case 4
 * clears it and decides whether more pages remain. Scrolling to the end asks for the next page,
 * and responses that arrive while paused are held until resume.
 */
package com.privinex.launcher2.newsfeed.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.privinex.launcher2.newsfeed.activities.DetailArticle;
import com.privinex.launcher2.newsfeed.activities.ErrorPageActivity;
import com.privinex.launcher2.newsfeed.adapters.FavoriteArticlesAdapterV2;
import com.privinex.launcher2.newsfeed.loader.FavoriteInsertDBLoader;
import com.privinex.launcher2.newsfeed.loader.FavoriteLoadFromDBLoader;
import com.privinex.launcher2.newsfeed.models.Article;
import com.privinex.launcher2.newsfeed.network.FavoriteArticleListService;
import com.privinex.launcher2.newsfeed.utils.CommonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

import jp.trilltrill.newsfeed.R;

import org.json.JSONObject;

public class FavoriteArticlesFragment extends BaseFragment implements
		AbsListView.OnScrollListener {

	/**
	 * Loader ids: LOAD_FROM_DATABASE restarts the read callbacks and INSERT_TO_DB the write
	 * callbacks, so a new restart of either id replaces its previous load.
	 */
	private static final int LOAD_FROM_DATABASE = 0;
	private static final int INSERT_TO_DB = 1;
	public static final String TAG_BUNDLE_ARTICLE = "TAG_BUNDLE_ARTICLE";

	private ListView mArticlesListView;
	private RelativeLayout mLayoutLoading;
	private boolean mPaused;
	ArrayList<Article> mArticles = new ArrayList<Article>();
	FavoriteArticlesAdapterV2 mAdapter;
	FavoriteArticleListService mTrillArticlesListService;
	LinearLayout mInstruction;
	ImageView mImgNoHit;
	
	/**
	 * Fetches only on the first call.
	 */
	public void loadData(){
		// mIsFistLoad starts true further down and is cleared here even when no fetch was made, so
		// a null service on the first call uses up the first load.
		if(mIsFistLoad && mTrillArticlesListService != null){
			mTrillArticlesListService.getFavoriteArticles();
		}
		mIsFistLoad = false;
	}
	
	/**
	 * Request code that onActivityResult matches to recognise the error page's retry result.
	 */
	int REQUEST_RETRY_ARTICLE = 192;
	
	private LoaderManager.LoaderCallbacks<ArrayList<Article>> mCursorLoaderCallbacks =  new LoaderManager.LoaderCallbacks<ArrayList<Article>>() {
		@Override
		public Loader<ArrayList<Article>> onCreateLoader(int id, Bundle args) {
			return new FavoriteLoadFromDBLoader(getActivity(), 20, -1);
		}

		@Override
		public void onLoadFinished(Loader<ArrayList<Article>> loader,
				ArrayList<Article> data) {
			// An empty database result sends the user to the error page, and the service's current
			// mLastId goes along as the paging position.
			if (data.size() <= 0) {
				// Nothing cached locally: show the error page, which can retry the request
				Intent i = new Intent(getActivity(),ErrorPageActivity.class);
				i.putExtra("TAG_TYPE_DATA", 7);
				i.putExtra("TAG_INTENT_LAST_ID", mTrillArticlesListService.mLastId);
				startActivityForResult(i, REQUEST_RETRY_ARTICLE);
			} else {
				mArticles.addAll(data);
				mAdapter.notifyDataSetChanged();
			}
			
		}

		@Override
		public void onLoaderReset(Loader<ArrayList<Article>> loader) {
			
			
		}
	};
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK reply to the retry request is read, and its articles are appended after
		// any already shown.
		if(requestCode == REQUEST_RETRY_ARTICLE && resultCode == Activity.RESULT_OK){
			ArrayList<Article> articles = data.getParcelableArrayListExtra("TAG_INTENT_ARTICLE_LIST");
			mArticles.addAll(articles);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.trill_favorite_articles, null);
		mLayoutLoading = (RelativeLayout) view
				.findViewById(R.id.layout_loading);
		mInstruction = (LinearLayout) view.findViewById(R.id.instruction_layout);
		mImgNoHit = (ImageView) view.findViewById(R.id.img_no_hit);
		mArticlesListView = (ListView) view
				.findViewById(R.id.layout_feed_events_listview);
		// The adapter wraps mArticles itself, so every append elsewhere only needs
		// notifyDataSetChanged to appear.
		mAdapter = new FavoriteArticlesAdapterV2(mArticles, getActivity());
		mArticlesListView.setAdapter(mAdapter);
		mArticlesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
					// Clicks at positions at or past the article count open nothing.
					if (position < mArticles.size()) {
						Intent intent = new Intent(getActivity(),
								DetailArticle.class);
						// The id is passed as a string built by concatenation.
						intent.putExtra("ARTICLE_ID", "" + mArticles.get(position).getId());
						startActivity(intent);
					}
			}
		});
		mArticlesListView.setOnScrollListener(this);
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// After a restore the list comes from the bundle, and paging goes on after its last
		// article. The service is built every time.
		mTrillArticlesListService = new FavoriteArticleListService(getActivity(), this);
		mTrillArticlesListService.setTrillNetwork(5);
		if (savedInstanceState != null) {
			ArrayList<Article> articles = savedInstanceState
					.getParcelableArrayList(TAG_BUNDLE_ARTICLE);
			mArticles.addAll(articles);
			// An empty restored list leaves mLastId as the service set it.
			if (!articles.isEmpty()) {
				mTrillArticlesListService.mLastId = articles.get(articles.size() - 1).getId();
			}
		}
	}

	@Override
	public void onDestroyView() {
		try{
			// The list view is given an adapter over a new empty list before the view goes, and
			// any exception is swallowed so super.onDestroyView still runs.
			FavoriteArticlesAdapterV2 emptyAdapter = new FavoriteArticlesAdapterV2(new ArrayList<Article>(), getActivity());
			mArticlesListView.setAdapter(emptyAdapter);
		}catch(Exception e){
			
		}
		super.onDestroyView();
	}
	@Override
	public void onPause() {
		super.onPause();
		// While mPaused is set, onServerResponse holds responses instead of touching views.
		mPaused = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		mPaused = false;
		// mPaused is cleared first so that the replayed responses are handled rather than held
		// again.
		resumeHeldResponses();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// The whole shown list is saved, and onCreate restores it and the paging position from it.
		savedInstanceState.putParcelableArrayList(TAG_BUNDLE_ARTICLE, mArticles);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	private boolean mIsLoading = false;
	private boolean mIsEndList = false;
	private boolean mIsFistLoad = true;

	private int mAutopagerCount = 0;

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		final int count = view.getCount();
		// Load the next page once scrolling stops at the end of the list
		if (scrollState == SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() >= count - 1) {
			// No request is sent while one is in flight or after case 4 has marked the end.
			if (!mIsLoading && !mIsEndList && mTrillArticlesListService != null) {
				++mAutopagerCount;
				mTrillArticlesListService.getFavoriteArticles();
			}
		}
	}

	/**
	 * Responses that arrive while the fragment is paused are held and handled on resume.
	 */
	@Override
	public void onServerResponse(int what, int arg1, JSONObject json) {
		// A held response leaves every field unchanged until it is replayed.
		if (mPaused) {
			holdResponse(what, arg1, json);
			return;
		}
		switch (what) {
			case 1:
				// When parseJson returns false, nothing is stored or appended and the views stay
				// as they were.
				if (mTrillArticlesListService.parseJson(json)) {
					Bundle mBundle = new Bundle();
					mBundle.putParcelableArrayList("data",mTrillArticlesListService.mArticles);
					// The parsed page is handed to the insert loader through the "data" key that
					// its onCreateLoader reads.
					getLoaderManager().restartLoader(INSERT_TO_DB, mBundle, mLoaderInsertDb);
					mArticles.addAll(mTrillArticlesListService.mArticles);
					// Still empty after appending means this page and all earlier ones were empty,
					// so the list is hidden and the instruction layout shows once its image has
					// loaded.
					if(mArticles.size() == 0){
						ImageLoader.getInstance().displayImage("drawable://" + R.drawable.instruction_all, mImgNoHit,CommonUtil.getOptionImageLoader(),
							new ImageLoadingListener() {
								
								@Override
								public void onLoadingStarted(String imageUri, View view) {
								}
								
								@Override
								public void onLoadingFailed(String imageUri, View view,
										FailReason failReason) {
								}
								
								@Override
								public void onLoadingComplete(String imageUri, View view,
										Bitmap loadedImage) {
									mImgNoHit.setImageBitmap(loadedImage);
									mInstruction.setVisibility(View.VISIBLE);
								}
								
								@Override
								public void onLoadingCancelled(String imageUri, View view) {
								}
							});
						mArticlesListView.setVisibility(View.INVISIBLE);
					}else{
						mInstruction.setVisibility(View.GONE);
						mArticlesListView.setVisibility(View.VISIBLE);
					}
					mAdapter.notifyDataSetChanged();
				}
				break;
			case 2:
				// Cached favorites are read through mCursorLoaderCallbacks, whose empty result
				// opens the error page.
				getLoaderManager().restartLoader(LOAD_FROM_DATABASE, null, mCursorLoaderCallbacks);
				break;
			case 4:
				// A full page means more may follow; otherwise the list has ended
				if (mArticles.size() % 20 == 0 && mArticles.size() != 0) {
					mAdapter.enableFooterView();
				} else {
					mAdapter.disableFooterView();
					mIsEndList = true;
				}
				mLayoutLoading.setVisibility(View.GONE);
				// mIsLoading changes only when arg1 is 5, both here and in case 3.
				if(arg1 == 5){
					mIsLoading = false;
				}
				break;
			case 3:
				// An empty list shows the full loading layout, while a non-empty one shows the
				// adapter footer instead.
				if(mArticles.size() == 0 && arg1 == 5){
					mLayoutLoading.setVisibility(View.VISIBLE);
				}
				if(mArticles.size() != 0 && arg1 == 5){
					mAdapter.enableFooterView();
				}
				if(arg1 == 5){
					mIsLoading=true;
				}
				break;
			default:
				break;
		}

	}
	
	/**
	 * Requests again without the first-load, loading or end-of-list checks.
	 */
	public void reLoadData() {
		if (mTrillArticlesListService!=null) {
			mTrillArticlesListService.getFavoriteArticles();
		}
	}
	
	@Override
	public void invalidate() {
		
	}

	@Override
	public void invalidate(Object item) {
		
	}
	
	private LoaderManager.LoaderCallbacks<String> mLoaderInsertDb = new LoaderManager.LoaderCallbacks<String>() {

		@Override
		public Loader<String> onCreateLoader(int id, Bundle args) {
			// args is never null here because the only restart of this id passes the bundle built
			// in case 1.
			ArrayList<Article> articles = args.getParcelableArrayList("data");
			return  new FavoriteInsertDBLoader(getActivity(),articles);
		}

		@Override
		public void onLoadFinished(Loader<String> loader, String data) {
			
		}

		@Override
		public void onLoaderReset(Loader<String> loader) {
			
		}
	};
}
