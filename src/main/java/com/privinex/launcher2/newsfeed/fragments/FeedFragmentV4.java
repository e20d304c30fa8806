/*
 * Fragment that shows one feed category in a ParallaxListView, fed by a network-then-database
 * pipeline. A request from loadData, loadMore or a retried error page comes back through
 * onServerResponse, and the list it carries is written to the database by the INSERT_TO_DB loader.
 * InsertDbLoaderCallbacks then restarts a read loader (id 2 best today, 3 normal articles, 4
 * Matome), whose callbacks pass the rows to onSuccessBestToday, onSuccessCategoryNormal or
 * onSuccessMatome; these check sizes and build or extend the FeedAdapter. Category 9 takes the
 * best-today path, 11 the Matome path, and every other value the article path. The flags mDecoder,
 * mLoadInitData, mPaused and mOnSavedInstanceStateNotNull, shared with the helper callback
 * classes, decide whether a request may start, whether it replaces or extends the list, and
 * whether a response is ignored.
 */
package com.privinex.launcher2.newsfeed.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import com.privinex.launcher2.newsfeed.activities.ErrorPageActivity;
import com.privinex.launcher2.newsfeed.activities.MarketFeedsActivity;
import com.privinex.launcher2.newsfeed.adapters.FeedAdapter;
import com.privinex.launcher2.newsfeed.customviews.ParallaxListView;
import com.privinex.launcher2.newsfeed.models.Article;
import com.privinex.launcher2.newsfeed.models.ArticleLoadFromDbObject;
import com.privinex.launcher2.newsfeed.models.Matome;
import com.privinex.launcher2.newsfeed.network.ArticlesListService;
import com.privinex.launcher2.newsfeed.network.BestTodayService;
import com.privinex.launcher2.newsfeed.network.MatomeListService;
import com.privinex.launcher2.newsfeed.services.CachingService;
import com.privinex.launcher2.newsfeed.utils.CommonUtil;
import com.privinex.launcher2.newsfeed.utils.LogUtils;

import java.util.ArrayList;

import jp.trilltrill.newsfeed.R;

import org.json.JSONObject;

public class FeedFragmentV4 extends BaseFragment implements AbsListView.OnScrollListener,
AdapterView.OnItemClickListener {

	final static String Tag = FeedFragmentV4.class.getSimpleName();
	private static final String TagCheckLifeCircle = "TagCheckLifeCircle";

	/**
	 * Request codes for ErrorPageActivity. onActivityResult matches on them to decide which list
	 * extras to read and save.
	 */
	public static final int RequestCodeErrorBestToday = 1990;
	public static final int RequestCodeErrorArticleList = 1991;
	public static final int RequestCodeMatomeList = 1992;
	
	/**
	 * Argument key that carries the category, read in onCreate and also passed as an extra to the
	 * error page.
	 */
	public static final String TAG_TYPE_CATEGORY = "TAG_TYPE_CATEGORY";
	/**
	 * Saved-state keys written by onSaveInstanceState and read back in onCreateView.
	 */
	public static final String TAG_BUNDLE_MATOME_BEST_TODAY = "TAG_BUNDLE_MATOME_BEST_TODAY";
	public static final String TAG_BUNDLE_BESTTODAY_MATOME_TITLE = "TAG_BUNDLE_BESTTODAY_MATOME_TITLE";
	public static final String TAG_BUNDLE_ARTICLE_LIST = "TAG_BUNDLE_ARTICLE_LIST";
	public static final String TAG_BUNDLE_MATOME = "TAG_BUNDLE_MATOME";
	
	ParallaxListView mListView;
	private View mHeaderView;

	private FeedAdapter mAdapter;
	private MatomeListService mTrillMatomeService;
	private ProgressBar mProgressBar;
	
	private BestTodayService mTrillBestToday;
	private ArticlesListService mTrillArticlesListService;

	private LoaderManager.LoaderCallbacks<ArrayList<Matome>> mLoaderMatomeFromDbCallbacks = new MatomeLoaderCallbacks(this);

	/**
	 * Scroll tracking for onScroll: the top pixel of the first child at the last baseline, and the
	 * first visible position that baseline belongs to.
	 */
	int previousPosition = 0;
	int previousVisibleItem = 0;
	/**
	 * Category taken from the arguments. 9 and 11 select the best-today and Matome paths, and any
	 * other value selects the normal article path.
	 */
	int mTypeCategory;

	/**
	 * mPaused makes onServerResponse drop results and makes the decode methods skip view updates.
	 * mDecoder blocks a new request until a decode success or onResume clears it.
	 */
	private boolean mPaused = false;
	private boolean mDecoder = false;
	/**
	 * Set on a status-2 response and cleared on a parsed success. It is read only when a page
	 * arrives empty.
	 */
	private boolean mLoadDataFailed;
	/**
	 * Loader ids within this fragment's LoaderManager. The insert id is shared by all three save
	 * paths, so a newer save made with restartLoader supersedes one that has not finished.
	 */
	private static final int INSERT_TO_DB = 1;

	private LoaderManager.LoaderCallbacks<String> mLoaderInsertDb = new InsertDbLoaderCallbacks(this);
	private static final int LOAD_MATOME_FROM_DB = 4;
	private static final int LOAD_NORMAL_FEED_FROM_DB = 3;
	private static final int LOAD_BESTTODAY_FROM_DB = 2;

	private LoaderManager.LoaderCallbacks<ArticleLoadFromDbObject> mLoaderFromDbCallbacksV2 = new ArticleFromDbLoaderCallbacks(
			this);
	private int mNumberLoadMore = 0;
	/**
	 * mLoadInitData is true for a first load or refresh (limit 21, lastId -1) and false for
	 * load-more (limit 20 after the last shown id). mLoadedData is set once a database read
	 * delivers data, so selecting the page again only scrolls it.
	 */
	private boolean mOnSavedInstanceStateNotNull = false;
	private boolean mLoadInitData = false;
	private boolean mLoadedData;
	/**
	 * True while the list is being dragged or is flinging. The scroll listeners forward to the
	 * activity only while it is true.
	 */
	boolean mOnScrolling = false;

	/**
	 * Action bar state as toggled from onScroll, so that hide and show each act only when the
	 * state changes.
	 */
	private boolean mShowActionBar = true;

	/**
	 * Resets the header spacer's size only when its height differs from the activity's current
	 * header height converted from dp, which avoids a relayout on every call. The cast relies on
	 * the AbsListView.LayoutParams set in onCreateView.
	 */
	private void changeHeaderForListView() {
		if (mHeaderView != null) {
			if (((AbsListView.LayoutParams) mHeaderView.getLayoutParams()).height != CommonUtil.convertDpToPx(getActivity(),
					MarketFeedsActivity.mListViewHeaderHeight)) {
				AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, CommonUtil.convertDpToPx(
						getActivity(), MarketFeedsActivity.mListViewHeaderHeight));
				mHeaderView.setLayoutParams(layoutParams);
			}
		}
	}

	/**
	 * Switches from the progress bar to the list once an adapter has data. initView does the
	 * reverse in onCreateView.
	 */
	private void finishedView() {
		mListView.setVisibility(View.VISIBLE);
		mProgressBar.setVisibility(View.GONE);
	}

	/**
	 * Subtracts 56dp in pixels from previousVisibleItem. showActionBar adds the same amount back,
	 * so a hide followed by a show leaves the value unchanged.
	 */
	private void hideActionBar() {
		if (mShowActionBar) {
			previousVisibleItem -= CommonUtil.convertDpToPx(getActivity(), 56.0);
			mShowActionBar = false;
			getActivity().getActionBar();
		}
	}

	private void initView() {
		mListView.setVisibility(View.GONE);
		mProgressBar.setVisibility(View.VISIBLE);
	}

	/*
	 * Load du lieu. Kiem tra mDecoder
	 */
	private void loadData() {
		// Does nothing while a request is pending. Otherwise it marks an initial load so the
		// response replaces the list, and clears the restore flag so onServerResponse stops
		// ignoring results.
		if (mDecoder) {
		} else {
			mDecoder = true;
			mOnSavedInstanceStateNotNull = false;
			mLoadInitData = true;
			// Category 9 fetches best today, 11 fetches the first 21 Matome items starting from
			// lastId -1, and any other category fetches the first 21 articles.
			if ((mTrillBestToday != null) && (mTypeCategory == 9)) {
				mTrillBestToday.getTopicArticles();
			} else if ((mTrillMatomeService != null) && (mTypeCategory == 11)) {
				mTrillMatomeService.getMatomes(-1, 21);
			} else if (mTrillArticlesListService != null) {
				mTrillArticlesListService.getArticles("", mTypeCategory, 2, -1, 21);
			}
		}
	}

	/**
	 * Reads the best-today rows for this category. The bundle has no limit or lastId, so
	 * ArticleFromDbLoaderCallbacks uses 0 and -1 for them.
	 */
	final void loadDataFeedBestTodayFromDatabase() {
		Bundle bundle = new Bundle();
		bundle.putString("keyword", "");
		bundle.putInt("category", mTypeCategory);

		getLoaderManager().restartLoader(LOAD_BESTTODAY_FROM_DB, bundle, mLoaderFromDbCallbacksV2);
	}

	final void loadDataFeedNormalFromDatabase() {
		int limit = 21;
		int lastId = -1;
		// A load-more (mLoadInitData false with an adapter) asks for 20 rows after the id of the
		// last shown article; otherwise it asks for the first 21. Example: an adapter ending with
		// id 5120 gives lastId 5120 and limit 20.
		if (!mLoadInitData && (mAdapter != null)) {
			ArrayList<Article> listArticle = mAdapter.getValuesArticle();
			if ((listArticle != null) && (listArticle.size() > 0)) {
				lastId = listArticle.get(listArticle.size() - 1).getId();
			}
			limit = 20;
		}

		LogUtils.logD(Tag, "mLastId: " + lastId + ", limit: " + limit);

		Bundle bundle = new Bundle();
		bundle.putString("keyword", "");
		bundle.putInt("category", mTypeCategory);
		bundle.putInt("limit", limit);
		bundle.putInt("lastId", lastId);
		getLoaderManager().restartLoader(LOAD_NORMAL_FEED_FROM_DB, bundle, mLoaderFromDbCallbacksV2);
	}

	final void loadDataMatomeFromDatabase() {
		int limit = 21;
		int lastId = -1;
		// Same rule as the article read, but lastId comes from the adapter's last Matome id.
		if (!mLoadInitData && (mAdapter != null)) {
			lastId = mAdapter.getLastIdInMatome();
			limit = 20;
		}

		Bundle bundle = new Bundle();
		bundle.putInt("lastId", lastId);
		bundle.putInt("limit", limit);
		getLoaderManager().restartLoader(LOAD_MATOME_FROM_DB, bundle, mLoaderMatomeFromDbCallbacks);
	}

	/**
	 * Turns a response status into the article list to save. Status 1 with a successful parseJson
	 * gives the parsed articles; a failure or a failed parse gives an empty list; start and finish
	 * return without saving.
	 */
	private void progressTrillArticleList(int status, JSONObject object) {
		ArrayList<Article> articles = new ArrayList<Article>();
		if (status == 1) {
			if (mTrillArticlesListService.parseJson(object)) {
				mLoadDataFailed = false;
				articles = mTrillArticlesListService.mArticles;
			}
		} else if (status == 2) {
			mLoadDataFailed = true;
		} else if (status == 3) {
			return;
		} else if (status == 4) {
			return;

		}
		saveDataArticleNormal(articles);
	}

	/**
	 * Same status handling as the article path, with the four best-today values. On failure it
	 * still saves empty lists and an empty title, so the database read that follows decides what
	 * is shown.
	 */
	private void progressTrillBestToday(int status, JSONObject object) {
		ArrayList<Article> todayList = new ArrayList<Article>();
		ArrayList<Article> yesterdayList = new ArrayList<Article>();
		ArrayList<Article> matomeList = new ArrayList<Article>();
		String titleMatome = "";
		if (status == 1) {
			if (mTrillBestToday.parseJson(object)) {
				mLoadDataFailed = false;
				todayList = mTrillBestToday.mTodayArticles;
				yesterdayList = mTrillBestToday.mYesterdayArticles;
				matomeList = mTrillBestToday.mMatomeArticles;
				titleMatome = mTrillBestToday.mMatomeTitle;
			}
		} else if (status == 2) {
			mLoadDataFailed = true;
		} else if (status == 3) {
			return;
		} else if (status == 4) {
			return;

		}
		saveDataBestTodayToDb(todayList, yesterdayList, matomeList, titleMatome);
	}

	/**
	 * Matome version of the same status handling, ending in saveDataMatome.
	 */
	private void progressTrillMatome(int status, JSONObject object) {
		ArrayList<Matome> matomes = new ArrayList<Matome>();
		if (status == 1) {
			if (mTrillMatomeService.parseJson(object)) {
				mLoadDataFailed = false;
				matomes = mTrillMatomeService.mMatomes;
			}
		} else if (status == 2) {
			mLoadDataFailed = true;
		} else if (status == 3) {
			return;
		} else if (status == 4) {
			return;

		}
		saveDataMatome(matomes);
	}

	final void resetAdapterWhenRefresh() {

	}

	/**
	 * The insert loader receives lastId -1 on an initial load and otherwise the adapter's last
	 * article id (-1 if there is no adapter), together with the category as type.
	 */
	private void saveDataArticleNormal(ArrayList<Article> listArticle) {
		int lastId = -1;
		if (mAdapter != null) {
			lastId = mAdapter.getLastIdInArticle();
		}
		if (mLoadInitData) {
			lastId = -1;
		}

		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("data", listArticle);
		bundle.putInt("type", mTypeCategory);
		bundle.putInt("lastId", lastId);
		LogUtils.logD(Tag, "insert articles to db");
		getLoaderManager().restartLoader(INSERT_TO_DB, bundle, mLoaderInsertDb);
	}

	/**
	 * Takes no lastId: best today is written as one set together with its Matome title.
	 * InsertDbLoaderCallbacks reads it under type 9.
	 */
	private void saveDataBestTodayToDb(ArrayList<Article> todayArticle, ArrayList<Article> yesterdayArticle,
			ArrayList<Article> matomeArticle, String titleMatome) {

		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("today", todayArticle);
		bundle.putParcelableArrayList("yesterday", yesterdayArticle);
		bundle.putParcelableArrayList("matome", matomeArticle);
		bundle.putString("matomeTitle", titleMatome);
		bundle.putInt("type", mTypeCategory);
		LogUtils.logD(Tag, "insert best today articles to db , titleMatome: " + titleMatome);

		getLoaderManager().restartLoader(INSERT_TO_DB, bundle, mLoaderInsertDb);

	}

	/**
	 * Matome version of saveDataArticleNormal, with the same lastId rule.
	 */
	private void saveDataMatome(ArrayList<Matome> listMatome) {
		int lastId = -1;
		if (mAdapter != null) {
			lastId = mAdapter.getLastIdInMatome();
		}
		if (mLoadInitData) {
			lastId = -1;
		}

		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("data", listMatome);
		bundle.putInt("lastId", lastId);
		bundle.putInt("type", mTypeCategory);
		LogUtils.logD(Tag, "insert matome to db");
		getLoaderManager().restartLoader(INSERT_TO_DB, bundle, mLoaderInsertDb);
	}
	
	private void showActionBar() {
		if (!mShowActionBar) {
			previousVisibleItem += CommonUtil.convertDpToPx(getActivity(), 56.0);
			mShowActionBar = true;
			getActivity().getActionBar();
		}
	}

	/**
	 * Stops the activity's pull-to-refresh animation. Skipped when the fragment is detached.
	 */
	private void stopRefreshLayout() {
		MarketFeedsActivity activity = (MarketFeedsActivity) getActivity();
		if (activity != null) {
			activity.stopRefreshLayout();
		}
	}

	/**
	 * Clears mDecoder so another request may start. Unless paused, it builds the Matome adapter
	 * from the first data (scrolling to top and attaching both scroll listeners, with
	 * ActivityScrollListener for activity forwarding) or appends the page to the existing adapter.
	 */
	public void decodeTrillMarketMatomeSuccess(ArrayList<Matome> matomes) {
		LogUtils.logE(Tag + mTypeCategory, "decodeTrillMarketMatomeSuccess");
		mDecoder = false;

		if (!mPaused) {
			finishedView();
			MarketFeedsActivity activity = (MarketFeedsActivity) getActivity();
			if (activity != null) {
			}

			if (mAdapter == null) {
				mAdapter = new FeedAdapter(getActivity(), mTypeCategory, matomes);
				mListView.setAdapter(mAdapter);
				scrollListViewToTop(true);
				mListView.setOnScrollListener(this);
				mListView.setOnDetectScrollListener(new ActivityScrollListener(this));
			} else {
				mAdapter.addMoreMatomeData(matomes);
			}
		}
	}

	/**
	 * The adapter's shape depends on yesterdayList: non-null uses the best-today constructor with
	 * the title, and null uses the plain article constructor. Once an adapter exists, only
	 * articles are appended, and yesterdayList and the title are ignored. These feeds get
	 * ParallaxScrollListener.
	 */
	public void decodeTrillMarketSuccess(ArrayList<Article> articles, ArrayList<Article> yesterdayList,
			String matomeTitle) {

		LogUtils.logE(Tag + mTypeCategory, "decodeTrillMarketSuccess");
		mDecoder = false;

		if (!mPaused) {
			MarketFeedsActivity activity = (MarketFeedsActivity) getActivity();
			if (activity != null) {
			}
			if (mAdapter == null) {
				finishedView();

				if (yesterdayList != null) {
					mAdapter = new FeedAdapter(getActivity(), articles, yesterdayList, matomeTitle, mTypeCategory);
				} else {
					mAdapter = new FeedAdapter(getActivity(), articles, mTypeCategory);
				}
				mListView.setAdapter(mAdapter);
				scrollListViewToTop(true);
				mListView.setOnScrollListener(this);
				mListView.setOnDetectScrollListener(new ParallaxScrollListener(this));
			} else {
				mAdapter.addMoreData(articles);
			}
		}

	}

	@Override
	public void invalidate() {

	}

	@Override
	public void invalidate(Object object) {

	}

	/**
	 * Requests the next 20 items after the last shown id. It needs mAdapter to exist, which is the
	 * case once a page is on screen. Clearing mLoadInitData makes the later database read append
	 * instead of rebuild.
	 */
	public void loadMore() {
		if (mDecoder) {
			LogUtils.logE(Tag + mTypeCategory, "mDecoder == true");
		} else {
			mLoadInitData = false;
			mDecoder = true;
			mOnSavedInstanceStateNotNull = false;
			if (mTypeCategory == 11) {
				mAdapter.getValuesMatome();
				int lastId = mAdapter.getLastIdInMatome();
				mTrillMatomeService.getMatomes(lastId, 20);
			} else {
				int lastId = mAdapter.getLastIdInArticle();
				mTrillArticlesListService.getArticles("", mTypeCategory, 2, lastId, 20);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtils.logD(Tag, "onActivityResult");
		// mPaused is cleared here, so the saves below can still update the view.
		mPaused = false;
		if ((resultCode == Activity.RESULT_OK) && (requestCode == RequestCodeErrorBestToday)) {
			ArrayList<Article> listParcableBestToday = data.getParcelableArrayListExtra("TAG_INTENT_TODAY_LIST");
			ArrayList<Article> motomeParallax = data
					.getParcelableArrayListExtra("TAG_INTENT_MATOME_PARALLAX_LIST");
			ArrayList<Article> yesterdayParallax = data
					.getParcelableArrayListExtra("TAG_INTENT_YESTERDAY_LIST");
			String matomeTitle = data.getStringExtra("TAG_INTENT_MATOME_PARALLAX_TITLE");
			// Tags items 1 for today, 2 for yesterday and 3 for Matome, as onSuccessBestToday
			// does, before writing them back. All three lists must be present in the result
			// Intent.
			for (int i = 0; i < listParcableBestToday.size(); i++) {
				listParcableBestToday.get(i).setItemBestodayType(1);
			}
			for (int i = 0; i < motomeParallax.size(); i++) {
				motomeParallax.get(i).setItemBestodayType(3);
			}
			for (int i = 0; i < yesterdayParallax.size(); i++) {
				yesterdayParallax.get(i).setItemBestodayType(2);
			}
			saveDataBestTodayToDb(listParcableBestToday, yesterdayParallax, motomeParallax, matomeTitle);

		} else if ((resultCode == Activity.RESULT_OK) && (requestCode == RequestCodeErrorArticleList)) {
			ArrayList<Article> responseListArticles = data.getParcelableArrayListExtra("TAG_INTENT_ARTICLE_LIST");
			saveDataArticleNormal(responseListArticles);
		} else if ((resultCode == Activity.RESULT_OK) && (requestCode == RequestCodeMatomeList)) {
			ArrayList<Matome> listMatome = data.getParcelableArrayListExtra("TAG_INTENT_MATOME_LIST");
			saveDataMatome(listMatome);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLoadedData = false;

		// Services are created once per fragment instance with network codes 11, 7 and 6, the same
		// numbers that onServerResponse dispatches on as requestCode.
		mTypeCategory = getArguments().getInt(TAG_TYPE_CATEGORY);
		mTrillMatomeService = new MatomeListService(getActivity(), this);
		mTrillMatomeService.setTrillNetwork(11);
		mTrillBestToday = new BestTodayService(getActivity(), this);
		mTrillBestToday.setTrillNetwork(7);
		mTrillArticlesListService = new ArticlesListService(getActivity(), this);
		mTrillArticlesListService.setTrillNetwork(6);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.trill_feed_market, container, false);
		mListView = (ParallaxListView) rootView.findViewById(R.id.listView);
		mListView.setOnItemClickListener(this);
		// A blank header view, sized to the activity's header height, reserves space at the top of
		// the list. It shifts adapter positions by one, which onItemClick accounts for.
		mHeaderView = new View(getActivity());
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, CommonUtil.convertDpToPx(
				getActivity(), MarketFeedsActivity.mListViewHeaderHeight));
		mHeaderView.setLayoutParams(layoutParams);
		mListView.addHeaderView(mHeaderView);

		mProgressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);

		initView();
		// The restored flag stays true only when every list a category needs was found. Until the
		// next request clears it, onServerResponse ignores network results and
		// onPageBeingSelected does not reload.
		if (savedInstanceState != null) {
			mOnSavedInstanceStateNotNull = true;
			if (mTypeCategory == 11) {
				ArrayList<Matome> arrayList = savedInstanceState.getParcelableArrayList(TAG_BUNDLE_MATOME);
				if (arrayList != null) {
					decodeTrillMarketMatomeSuccess(arrayList);
				} else {
					mOnSavedInstanceStateNotNull = false;
				}

			} else if (mTypeCategory == 9) {
				ArrayList<Article> matomeArticles = savedInstanceState
						.getParcelableArrayList(TAG_BUNDLE_MATOME_BEST_TODAY);
				ArrayList<Article> listArticle = savedInstanceState.getParcelableArrayList(TAG_BUNDLE_ARTICLE_LIST);
				String titleMatome = savedInstanceState.getString(TAG_BUNDLE_BESTTODAY_MATOME_TITLE);
				if ((listArticle != null) && (matomeArticles != null) && (titleMatome != null)) {
					// The Matome parallax list is passed as yesterdayList, so the adapter is built
					// with the best-today constructor.
					decodeTrillMarketSuccess(listArticle, matomeArticles, titleMatome);
				} else {
					mOnSavedInstanceStateNotNull = false;
				}
			} else {
				ArrayList<Article> listArticle = savedInstanceState.getParcelableArrayList(TAG_BUNDLE_ARTICLE_LIST);

				if (listArticle != null) {
					decodeTrillMarketSuccess(listArticle, null, "");
				} else {
					mOnSavedInstanceStateNotNull = false;
				}
			}
		} else {
			mOnSavedInstanceStateNotNull = false;

		}

		return rootView;
	}

	/**
	 * Opens ErrorPageActivity for this category unless paused. Matome and article feeds also pass
	 * the last shown id (-1 with no adapter). Each category uses its own request code, which
	 * onActivityResult matches on.
	 */
	public void onFailureGetDataAndShouldShowErrorPage() {
		LogUtils.logE(Tag, "onFailureGetDataAndShouldShowErrorPage");
		if (!mPaused) {
			if (mTypeCategory == 9) {
				Intent intent = new Intent(getActivity(), ErrorPageActivity.class);
				intent.putExtra("TAG_TYPE_DATA", 1);
				intent.putExtra(TAG_TYPE_CATEGORY, mTypeCategory);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				getActivity().startActivityForResult(intent, RequestCodeErrorBestToday);
			} else if (mTypeCategory == 11) {
				int lastId = -1;
				if (mAdapter != null) {
					lastId = mAdapter.getLastIdInMatome();
				}
				Intent intent = new Intent(getActivity(), ErrorPageActivity.class);
				intent.putExtra("TAG_TYPE_DATA", 1);
				intent.putExtra(TAG_TYPE_CATEGORY, mTypeCategory);
				intent.putExtra("TAG_INTENT_LAST_ID", lastId);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				getActivity().startActivityForResult(intent, RequestCodeMatomeList);
			} else {
				int lastId = -1;
				if (mAdapter != null) {
					lastId = mAdapter.getLastIdInArticle();
				}
				Intent intent = new Intent(getActivity(), ErrorPageActivity.class);
				intent.putExtra("TAG_TYPE_DATA", 1);
				intent.putExtra(TAG_TYPE_CATEGORY, mTypeCategory);
				intent.putExtra("TAG_INTENT_LAST_ID", lastId);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				getActivity().startActivityForResult(intent, RequestCodeErrorArticleList);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// view type 3 is the load-more button (offset by the list header)
		if (mAdapter.getItemViewType(position - 1) == 3) {
			mAdapter.changeStatusLoadMoreButtonView(1);
			loadMore();
			mNumberLoadMore++;
		}
	}

	/**
	 * Runs when the page becomes current. Restored or already loaded data is only scrolled to top
	 * without a forced reset; otherwise a first load starts.
	 */
	public void onPageBeingSelected() {
		LogUtils.logI("CheckBugRefreshData", "onPageBeingSelected");

		if (mOnSavedInstanceStateNotNull || mLoadedData) {
			scrollListViewToTop(false);
		} else {
			loadData();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		mPaused = true;
		stopRefreshLayout();
	}

	/**
	 * Pull-to-refresh runs a full initial load, which loadData ignores while a request is pending.
	 */
	public void onRefreshLayout() {
		loadData();
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d(Tag, "onResume: " + mTypeCategory);
		// Clears mDecoder so that a request interrupted by a pause does not block later loads.
		mLoadInitData = false;
		mPaused = false;
		mDecoder = false;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saves only when an adapter exists. The keys and lists match what onCreateView needs to
		// rebuild the list without a network call, and category 9 also saves the Matome parallax
		// list and title.
		super.onSaveInstanceState(outState);
		if (mAdapter != null) {

			if (mTypeCategory == 11) {
				outState.putParcelableArrayList(TAG_BUNDLE_MATOME, mAdapter.getValuesMatome());
			} else {
				outState.putParcelableArrayList(TAG_BUNDLE_ARTICLE_LIST, mAdapter.getValuesArticle());
				if (mTypeCategory == 9) {
					outState.putParcelableArrayList(TAG_BUNDLE_MATOME_BEST_TODAY, mAdapter.getMatomeParallaxList());
					outState.putString(TAG_BUNDLE_BESTTODAY_MATOME_TITLE, mAdapter.getMatomeStringTitle());
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		if (view.getChildAt(0) != null) {
			// While the same item stays first, compares the top edge of the first child with the
			// baseline. Any upward move hides the action bar, but a downward move must exceed 10px
			// to show it. Example: a top moving from -20 to -35 gives -15 and hides; -20 to -15
			// gives 5 and is ignored; -20 to -5 gives 15 and shows. When the first item changes,
			// only the baseline is reset.
			int currPosition = view.getChildAt(0).getTop();
			CommonUtil.convertDpToPx(getActivity(), 56.0);
			if (this.previousVisibleItem == firstVisibleItem) {
				int current = currPosition - previousPosition;
				if (current < 0 || current > 10) {
					if (currPosition < previousPosition) {
						hideActionBar();
					} else {
						showActionBar();
					}
					previousPosition = currPosition;
				}
			} else {
				this.previousVisibleItem = firstVisibleItem;
				previousPosition = currPosition;
			}
		}

		boolean enable = false;
		if (mListView != null && mListView.getChildCount() > 0) {
			// check if the first item of the list is visible
			boolean firstItemVisible = mListView.getFirstVisiblePosition() == 0;
			// check if the top of the first item is visible
			boolean topOfFirstItemVisible = mListView.getChildAt(0).getTop() == 0;
			// enabling or disabling the refresh layout
			enable = firstItemVisible && topOfFirstItemVisible;
		}

		// The refresh enable state is pushed to the activity on every scroll event, except while
		// CommonUtil.mCheckNotificationScreenOpen is set.
		MarketFeedsActivity activity = (MarketFeedsActivity) getActivity();
		if (activity != null) {
			if (!CommonUtil.mCheckNotificationScreenOpen) {
				activity.changeStateRefreshLayout(enable);
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Idle ends the gesture. mOnScrolling goes false, which stops forwarding in the scroll
		// listeners, and the activity re-checks its action bar.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			mOnScrolling = false;
			((MarketFeedsActivity) getActivity()).checkActionBar(0);

		} else {
			mOnScrolling = true;
		}
	}

	/*
	 * status: 1 success, 2 failure, 3 start, 4 finish.
	 * requestCode: 6 article list, 7 best today, 11 matome.
	 */
	@Override
	public void onServerResponse(int status, int requestCode, JSONObject object) {
		super.onServerResponse(status, requestCode, object);

		if (status == 3) {
			LogUtils.logI("CheckBugRefreshData", "TrillServerResponseListener.START + fragment: "
					+ mTypeCategory);
		} else if (status == 4) {
			LogUtils.logI("CheckBugRefreshData", "TrillServerResponseListener.FINISH + " + mTypeCategory);
		}
		LogUtils.logI("TrillFeedFragmentV4", "requestCode: " + requestCode);
		// On finish, the refresh animation stops even when the rest of the response is ignored
		// below.
		if (status == 4) {
			stopRefreshLayout();
			if (mAdapter != null) {
			}
		}

		// Results are dropped while paused, and after a restore from saved state until the next
		// request.
		if (mPaused || mOnSavedInstanceStateNotNull) {
			return;
		}

		// Same handling as progressTrillArticleList, written inline.
		if (requestCode == 6) {
			ArrayList<Article> articles = new ArrayList<Article>();
			if (status == 1) {
				if (mTrillArticlesListService.parseJson(object)) {
					mLoadDataFailed = false;
					articles = mTrillArticlesListService.mArticles;
				}
			} else if (status == 2) {
				mLoadDataFailed = true;
			} else if (status == 3) {
				return;
			} else if (status == 4) {
				return;

			}
			saveDataArticleNormal(articles);
		} else if (requestCode == 7) {
			progressTrillBestToday(status, object);

		} else if (requestCode == 11) {
			progressTrillMatome(status, object);

		}
	}

	/**
	 * Sets mLoadedData even when the result is rejected. Only exactly 9 today and 9 yesterday
	 * items are accepted; anything else shows the error page. motomeList must not be null here.
	 */
	public void onSuccessBestToday(ArrayList<Article> todayList, ArrayList<Article> yesterdayList,
			ArrayList<Article> motomeList, String titleBestToday) {

		mLoadedData = true;

		if(todayList!= null && todayList.size() == 9 && yesterdayList != null && yesterdayList.size() == 9){
			// Builds one list of 22 rows: 9 today, 4 blank Article rows, then 9 yesterday. The
			// tags set below reach this list because it holds the same objects.
			ArrayList<Article> listTodayYesterdayParallax = new ArrayList<Article>();
			listTodayYesterdayParallax.addAll(todayList);
			for(int i =0;i< 4;i++){
				listTodayYesterdayParallax.add(new Article());
			}
			listTodayYesterdayParallax.addAll(yesterdayList);


			for (int i = 0; i < todayList.size(); i++) {
				todayList.get(i).setItemBestodayType(1);
			}
			for (int i = 0; i < motomeList.size(); i++) {
				motomeList.get(i).setItemBestodayType(3);
			}
			for (int i = 0; i < yesterdayList.size(); i++) {
				yesterdayList.get(i).setItemBestodayType(2);
			}
			// Dropping the adapter makes decodeTrillMarketSuccess build a new one instead of
			// appending.
			mAdapter = null;
			decodeTrillMarketSuccess(listTodayYesterdayParallax, motomeList, titleBestToday);
			int todaySize = todayList.size();
			int yesterdaySize = yesterdayList.size();
			int motomeSize = motomeList.size();
			// Collects the ids of every today, yesterday and Matome item for caching. Example: 3
			// Matome items give 21 ids.
			ArrayList<Integer> listIdBestToday = new ArrayList<Integer>();
			for (int j = 0; j < todaySize; j++) {
				listIdBestToday.add(todayList.get(j).getId());
			}
			for (int j = 0; j < yesterdaySize; j++) {
				listIdBestToday.add(yesterdayList.get(j).getId());
			}
			for (int j = 0; j < motomeSize; j++) {
				listIdBestToday.add(motomeList.get(j).getId());
			}
			saveBestTodayArticleDetail(listIdBestToday);
		} else {
			onFailureGetDataAndShouldShowErrorPage();

		}
			
	}

	/**
	 * A null list means the read failed and shows the error page. On a refresh (mLoadInitData with
	 * an adapter), the adapter is dropped so the list is rebuilt.
	 */
	public void onSuccessCategoryNormal(ArrayList<Article> listArticle) {
		if (listArticle != null) {
			mLoadedData = true;
			
			if (mLoadInitData && (mAdapter != null)) {
				LogUtils.logD(Tag, "onSuccessCategoryNormal, mLoadInitData && mAdapter != null");
				mLoadInitData = false;
				mAdapter = null;
			}

			// A first page must hold exactly 21 items, otherwise the error page opens. An empty
			// page after a failed request is also an error. A later page of any size other than 20
			// hides the load-more row before appending. Example: a first page of 15 opens the
			// error page; a load-more page of 12 hides the button and appends 12.
			int size = listArticle.size();
			if ((mAdapter == null) && (size != 21)) {
				onFailureGetDataAndShouldShowErrorPage();
			} else if ((size == 0) && mLoadDataFailed) {
				onFailureGetDataAndShouldShowErrorPage();
			} else {
				if ((mAdapter != null) && (size != 20)) {
					mAdapter.invisibleLoadMoreView();
				}
				decodeTrillMarketSuccess(listArticle, null, "");
			}
		} else {
			onFailureGetDataAndShouldShowErrorPage();
		}
	}

	/**
	 * Same refresh and size rules as onSuccessCategoryNormal, applied to Matome pages and ending
	 * in decodeTrillMarketMatomeSuccess.
	 */
	public void onSuccessMatome(ArrayList<Matome> listMatome) {
		if (listMatome != null) {
			LogUtils.logE(Tag, "onSuccessMatome size: " + listMatome.size());
			mLoadedData = true;
			
			if (mLoadInitData && (mAdapter != null)) {
				LogUtils.logD(Tag, "onSuccessMatome, mLoadInitData && mAdapter != null");

				mLoadInitData = false;
				mAdapter = null;
			}

			int size = listMatome.size();
			if ((mAdapter == null) && (size != 21)) {
				onFailureGetDataAndShouldShowErrorPage();
			} else if ((size == 0) && mLoadDataFailed) {
				onFailureGetDataAndShouldShowErrorPage();
			} else {
				if ((mAdapter != null) && (size != 20)) {
					mAdapter.invisibleLoadMoreView();
				}
				decodeTrillMarketMatomeSuccess(listMatome);
			}
		} else {
			onFailureGetDataAndShouldShowErrorPage();
		}
	}

	/**
	 * Starts CachingService with CACHE_DETAIL set to 1 and the article ids. The fragment must be
	 * attached because getActivity() is dereferenced.
	 */
	public void saveBestTodayArticleDetail(ArrayList<Integer> listIdBestToday) {
		Intent intent = new Intent(getActivity(), CachingService.class);
		intent.putExtra("CACHE_DETAIL", 1);
		intent.putExtra("DATA", listIdBestToday);
		getActivity().startService(intent);
	}

	/**
	 * Scrolls when forced, or when the activity's action bar is collapsed and the header's bottom
	 * edge is more than 48dp below the list top. Example: if 48dp converts to 144px, a header
	 * bottom at 200px scrolls. The scroll is posted so that it runs after pending layout.
	 */
	public void scrollListViewToTop(boolean shoulReset) {
		MarketFeedsActivity activity = (MarketFeedsActivity) getActivity();
		boolean isActionBarCollapse = false;
		if (activity != null) {
			isActionBarCollapse = activity.isActionBarCollapse();
			activity.isNotificationAreaChangeStateFromVisibleToGone();
		}
		int scrollPosition = mHeaderView.getTop() + mHeaderView.getHeight();
		if ((isActionBarCollapse && (scrollPosition > CommonUtil.convertDpToPx(getActivity(), 48.0)))
				|| shoulReset) {
			mListView.post(new ScrollToTopRunnable(this));
		}
		// The header is resized after every call so it matches the activity's current header
		// height.
		changeHeaderForListView();
	}

}
