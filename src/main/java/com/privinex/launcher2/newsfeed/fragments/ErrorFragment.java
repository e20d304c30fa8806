/*
 * Shows an error page with close and retry buttons, and on retry repeats one network request
 * chosen by the arguments bundle. onCreate reads TAG_TYPE_DATA, plus a category, last id, keyword
 * or id for some types, then creates the service that type needs with this fragment as its
 * listener and gives it a network number. retry issues the request on that service.
 * onServerResponse matches the network number, the existing service and the type, parses the JSON,
 * and hands the parsed lists back to the calling activity as a RESULT_OK intent before finishing
 * it.
 */
package com.privinex.launcher2.newsfeed.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.privinex.launcher2.newsfeed.activities.DetailArticle;
import com.privinex.launcher2.newsfeed.models.Article;
import com.privinex.launcher2.newsfeed.models.Event;
import com.privinex.launcher2.newsfeed.models.Matome;
import com.privinex.launcher2.newsfeed.network.ArticlesListService;
import com.privinex.launcher2.newsfeed.network.BestTodayService;
import com.privinex.launcher2.newsfeed.network.DetailArticleService;
import com.privinex.launcher2.newsfeed.network.EventListService;
import com.privinex.launcher2.newsfeed.network.FavoriteArticleListService;
import com.privinex.launcher2.newsfeed.network.FavoriteEventSerivce;
import com.privinex.launcher2.newsfeed.network.MatomeDetailService;
import com.privinex.launcher2.newsfeed.network.MatomeListService;
import com.privinex.launcher2.newsfeed.network.NewsService;
import com.privinex.launcher2.newsfeed.network.ServerResponseListener;
import com.privinex.launcher2.newsfeed.utils.LogUtils;

import java.util.ArrayList;

import jp.trilltrill.newsfeed.R;

import org.json.JSONObject;

public class ErrorFragment extends Fragment implements OnClickListener,
		ServerResponseListener {

	public static final String Tag = ErrorFragment.class.getSimpleName();

	/**
	 * These keys serve both for reading the arguments bundle in onCreate and for naming the extras
	 * of the result intent built in onServerResponse.
	 */
	public static final String TAG_INTENT_EVENT_CURRENT = "TAG_INTENT_EVENT_CURRENT";
	public static final String TAG_INTENT_EVENT_CURRENT_AVAIABLE_ITEM = "TAG_INTENT_EVENT_CURRENT_AVAIABLE_ITEM";
	public static final String TAG_INTENT_EVENT_FUTURE_AVAIABLE_ITEM = "TAG_INTENT_EVENT_FUTURE_AVAIABLE_ITEM";
	public static final String TAG_INTENT_EVENT_FUTURE = "TAG_INTENT_EVENT_FUTURE";
	public static final String TAG_INTENT_TODAY_LIST = "TAG_INTENT_TODAY_LIST";
	public static final String TAG_INTENT_YESTERDAY_LIST = "TAG_INTENT_YESTERDAY_LIST";
	public static final String TAG_INTENT_MATOME_PARALLAX_LIST = "TAG_INTENT_MATOME_PARALLAX_LIST";
	public static final String TAG_INTENT_MATOME_PARALLAX_TITLE = "TAG_INTENT_MATOME_PARALLAX_TITLE";
	public static final String TAG_INTENT_SEARCH_KEYWORD = "TAG_INTENT_SEARCH_KEYWORD";
	public static final String TAG_INTENT_LAST_ID = "TAG_INTENT_LAST_ID";
	public static final String TAG_INTENT_ID = "TAG_INTENT_ID";
	public static final String TAG_TYPE_LASTID = "TAG_TYPE_LASTID";
	public static final String TAG_TYPE_CATEGORY = "TAG_TYPE_CATEGORY";
	public static final String TAG_TYPE_DATA = "TAG_TYPE_DATA";
	public static final String TAG_INTENT_ARTICLE_LIST = "TAG_INTENT_ARTICLE_LIST";
	public static final String TAG_INTENT_MATOME_LIST = "TAG_INTENT_MATOME_LIST";
	public static final String TAG_INTENT_LISTNOTIFICATION = "TAG_INTENT_LISTNOTIFICATION";
	public static final String TAG_INTENT_LAST_ID_EVENT_CURRENT = "TAG_INTENT_LAST_ID_EVENT_CURRENT";
	public static final String TAG_INTENT_LAST_ID_EVENT_FUTURE = "TAG_INTENT_LAST_ID_EVENT_FUTURE";

	// type data
	public static final int Type_Data_Category = 1;
	/**
	 * These are the values of TAG_TYPE_DATA. The value read in onCreate picks the service that is
	 * built and what retry requests; a missing key gives Type_Data_None, which builds nothing and
	 * makes retry do nothing.
	 */
	public static final int Type_Data_None = 0;
	public static final int Type_Data_Notification = 90;

	// type call by webview
	public static final int TYPE_DATA_WEBVIEW = 10;

	public static final int TYPE_DATA_DETAIL_ARTICLE = 2;
	public static final int TYPE_DATA_SEARCH = 3;
	public static final int TYPE_DATA_FAVORITE_EVENTS_CURRENT = 4;
	public static final int TYPE_DATA_EVENTS_CURRENT = 5;
	public static final int TYPE_DATA_EVENTS_FUTURE = 6;
	public static final int TYPE_DATA_FAVORITE_ARTICLES = 7;
	public static final int TYPE_DATA_FAVORITE_EVENTS_FUTURE = 8;
	public static final int TYPE_DATA_MATOME = 9;
	/**
	 * Value 10, also used by TYPE_DATA_WEBVIEW, has no case in onCreate or retry, so a fragment
	 * given it builds no service and retry does nothing.
	 */
	public static final int TYPE_DATA_EVENT_FEED = 10;

	/**
	 * Stays 0 (Type_Data_None) when onCreate returns early for missing arguments.
	 */
	private int mTagTypeData;
	/**
	 * Only used with Type_Data_Category. 9 selects the best-today service, 11 the Matome list, and
	 * any other value is sent as the category of an article list request.
	 */
	private int mTagTypeCategory;
	/**
	 * This is the paging position given back to the services on retry. For Type_Data_Category it
	 * is -1 when absent, which retry treats as a first page; the other types read it with getInt's
	 * default of 0.
	 */
	private int mLastId;
	/**
	 * Matome id that retry passes to getMatome for TYPE_DATA_MATOME.
	 */
	private int mMatomeId;
	private int mLastIdCurrent;
	private int mLastIdFuture;

	private ArrayList<Event> listEventCurrentTemp;
	private ArrayList<Event> listEventFutureTemp;

	// View
	View mButtonClose;
	/**
	 * Retry button; onServerResponse enables it again after a success or failure response.
	 */
	View mButtonError;

	// service
	ArticlesListService mTrillArticlesListService;
	/**
	 * onCreate creates only the one service its type needs. The rest stay null, and
	 * onServerResponse tests them for null to tell which request it is answering.
	 */
	ArticlesListService mTrillArticleListServiceV3;
	MatomeListService mTrillMatomeListService;
	BestTodayService mTrillBestTodayServiceV2;
	EventListService mTrillEventListService;
	DetailArticleService mArticleDetailService;
	MatomeDetailService mTrillMatomeDetailService;
	FavoriteArticleListService mTrillFavoriteArticleListService;
	FavoriteEventSerivce mTrillFavoriteEventSerivce;
	NewsService mTrillNewsService;

	/**
	 * Read from the ARTICLE_ID argument and sent again by retry for TYPE_DATA_DETAIL_ARTICLE.
	 */
	private String mArticleId;
	private String mKeyword;

	/**
	 * activity finisher
	 */
	private void finishActivity() {
		// getActivity() is null while the fragment is detached, so the finish is skipped then.
		Activity act = ErrorFragment.this.getActivity();
		if (act != null) {
			act.finish();
		}
	}

	@Override
	public void onClick(View v) {
		// Close calls onBackPressed, then sets RESULT_CANCELED with an empty intent and finishes,
		// so the caller receives a cancel result without any data.
		if (v.getId() == R.id.button_close) {
			getActivity().onBackPressed();
			Intent returnIntent = new Intent();
			getActivity().setResult(Activity.RESULT_CANCELED, returnIntent);
			getActivity().finish();
		} else if (v.getId() == R.id.button_error) {
			retry();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without arguments the host activity is finished and no service is created. mTagTypeData
		// keeps 0, so a later retry falls into Type_Data_None and does nothing.
		Bundle bundle = getArguments();

		if (bundle == null) {
			finishActivity();
			return;
		}

		mTagTypeData = bundle.getInt(TAG_TYPE_DATA, Type_Data_None);
		switch (mTagTypeData) {
		case Type_Data_None:

			break;

		case Type_Data_Category:
			mTagTypeCategory = bundle.getInt(TAG_TYPE_CATEGORY,
					Type_Data_None);

			// The number given to setTrillNetwork is the one onServerResponse compares with its
			// network argument: 7, 11 or 6 in this case.
			if (mTagTypeCategory == 9) {
				mTrillBestTodayServiceV2 = new BestTodayService(
						getActivity(), this);
				mTrillBestTodayServiceV2.setTrillNetwork(7);
			} else if (mTagTypeCategory == 11) {
				mTrillMatomeListService = new MatomeListService(getActivity(), this);
				mTrillMatomeListService.setTrillNetwork(11);
				// Gives -1 when TAG_TYPE_LASTID is absent, and retry then asks for 21 items
				// instead of 20 from this id.
				mLastId = bundle.getInt(TAG_TYPE_LASTID, -1);
			} else {
				mTrillArticleListServiceV3 = new ArticlesListService(getActivity(),
						this);
				mTrillArticleListServiceV3.setTrillNetwork(6);
				mLastId = bundle.getInt(TAG_TYPE_LASTID, -1);
			}
			break;

		case Type_Data_Notification:
			mTrillNewsService = new NewsService(this.getActivity(), this);
			mTrillNewsService.setTrillNetwork(4);
			break;

		case TYPE_DATA_DETAIL_ARTICLE:
			// The key here is the literal ARTICLE_ID, not one of the TAG_ constants.
			mArticleId = bundle.getString("ARTICLE_ID");
			mArticleDetailService = new DetailArticleService(getActivity(),
					this);
			mArticleDetailService.setTrillNetwork(9);
			break;

		case TYPE_DATA_SEARCH:

			// getInt without a default returns 0 when the key is missing, so these types retry
			// from 0 rather than -1.
			mLastId = bundle.getInt(TAG_INTENT_LAST_ID);
			mKeyword = bundle.getString(TAG_INTENT_SEARCH_KEYWORD);
			mTrillArticlesListService = new ArticlesListService(getActivity(),
					this);
			mTrillArticlesListService.setTrillNetwork(6);
			break;

		case TYPE_DATA_FAVORITE_EVENTS_CURRENT:
			mLastId = bundle.getInt(TAG_INTENT_LAST_ID);
			mTrillFavoriteEventSerivce = new FavoriteEventSerivce(
					getActivity(), this);
			// Current and future favorites use the same service class but networks 12 and 13,
			// which is how onServerResponse tells them apart.
			mTrillFavoriteEventSerivce.setTrillNetwork(12);
			break;

		case TYPE_DATA_FAVORITE_EVENTS_FUTURE:
			mLastId = bundle.getInt(TAG_INTENT_LAST_ID);
			mTrillFavoriteEventSerivce = new FavoriteEventSerivce(
					getActivity(), this);
			mTrillFavoriteEventSerivce.setTrillNetwork(13);
			break;

		case TYPE_DATA_EVENTS_CURRENT:
			mLastId = bundle.getInt(TAG_INTENT_LAST_ID);
			mTrillEventListService = new EventListService(getActivity(), this);
			// Current and future events share EventListService, with networks 1 and 2.
			mTrillEventListService.setTrillNetwork(1);
			break;

		case TYPE_DATA_EVENTS_FUTURE:
			mLastId = bundle.getInt(TAG_INTENT_LAST_ID);
			mTrillEventListService = new EventListService(getActivity(), this);
			mTrillEventListService.setTrillNetwork(2);
			break;

		case TYPE_DATA_FAVORITE_ARTICLES:
			mLastId = bundle.getInt(TAG_INTENT_LAST_ID);
			mTrillFavoriteArticleListService = new FavoriteArticleListService(
					getActivity(), this);
			mTrillFavoriteArticleListService.setTrillNetwork(5);
			break;

		case TYPE_DATA_MATOME:
			mLastId = bundle.getInt(TAG_INTENT_LAST_ID);
			mMatomeId = bundle.getInt(TAG_INTENT_ID);
			mTrillMatomeDetailService = new MatomeDetailService(
					getActivity(), this);
			mTrillMatomeDetailService.setTrillNetwork(10);
			break;
		// Types with no case here get no service; retry has no case for them either, so the button
		// does nothing.
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.trill_error_page, container, false);

		mButtonClose = v.findViewById(R.id.button_close);
		// Both buttons route to onClick, which tells them apart by view id.
		mButtonClose.setOnClickListener(this);

		mButtonError = v.findViewById(R.id.button_error);
		mButtonError.setOnClickListener(this);

		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onServerResponse(int state, int network, JSONObject json) {
		// Per the log tags, state 1 is handled as success and 2 as failure; any other state is
		// ignored.
		switch (state) {
		case 1:
			LogUtils.logE("TrillErrorFragment", "onSuccess");
			// A detached fragment has no activity to return a result to, so the response is
			// dropped; this break also skips enabling the retry button again.
			if (getActivity() == null) {
				break;
			}
			// Each branch needs its service to exist, the network number set in onCreate and a
			// successful parseJson. With && ordering, parseJson runs only after the tests before
			// it pass.
			if (mArticleDetailService != null && network == 9
					&& mArticleDetailService.parseJson(json)) {
				LogUtils.logD("TrillErrorFragment",
						" return activity result");
				Intent returnIntent = new Intent();
				// The parsed article goes back under DetailArticle.RETRY_RESULT, so the caller can
				// show it without sending another request.
				returnIntent.putExtra(DetailArticle.RETRY_RESULT,
						mArticleDetailService.getArticle());
				getActivity().setResult(getActivity().RESULT_OK,
						returnIntent);
				getActivity().finish();
			} else if (mTrillEventListService != null && network == 1
					&& mTrillEventListService.parseJson(json)
					&& mTagTypeData == TYPE_DATA_EVENTS_CURRENT) {
				// Both event branches also check mTagTypeData, because current and future use the
				// same service. The total available count travels in its own extra.
				Intent returnIntent = new Intent();
				returnIntent.putParcelableArrayListExtra(
						TAG_INTENT_EVENT_CURRENT,
						mTrillEventListService.mEvents);
				returnIntent
						.putExtra(
								TAG_INTENT_EVENT_CURRENT_AVAIABLE_ITEM,
								mTrillEventListService.mTotalResultAvaiable);
				getActivity().setResult(Activity.RESULT_OK, returnIntent);
				getActivity().finish();
			} else if (mTrillEventListService != null && network == 2
					&& mTrillEventListService.parseJson(json)
					&& mTagTypeData == TYPE_DATA_EVENTS_FUTURE) {
				Intent returnIntent = new Intent();
				returnIntent.putParcelableArrayListExtra(
						TAG_INTENT_EVENT_FUTURE,
						mTrillEventListService.mEvents);
				returnIntent
						.putExtra(
								TAG_INTENT_EVENT_FUTURE_AVAIABLE_ITEM,
								mTrillEventListService.mTotalResultAvaiable);
				getActivity().setResult(Activity.RESULT_OK, returnIntent);
				getActivity().finish();
			} else if (mTrillMatomeDetailService != null
					&& mTrillMatomeDetailService.parseJson(json)
					&& mTagTypeData == TYPE_DATA_MATOME
					&& network == 10) {
				// Here parseJson is called before the type and network 10 checks, so while this
				// service exists it parses any success response that reaches this branch.
				Intent returnIntent = new Intent();
				returnIntent.putParcelableArrayListExtra(
						TAG_INTENT_ARTICLE_LIST,
						mTrillMatomeDetailService.mMatome.getArticles());
				getActivity().setResult(Activity.RESULT_OK, returnIntent);
				getActivity().finish();

			} else if (mTrillFavoriteArticleListService != null
					&& network == 5
					&& mTrillFavoriteArticleListService.parseJson(json)
					&& mTagTypeData == TYPE_DATA_FAVORITE_ARTICLES) {
				Intent returnIntent = new Intent();

				// Favorite articles return the parsed list alone under TAG_INTENT_ARTICLE_LIST.
				returnIntent.putParcelableArrayListExtra(
						TAG_INTENT_ARTICLE_LIST,
						mTrillFavoriteArticleListService.mArticles);
				getActivity().setResult(Activity.RESULT_OK, returnIntent);
				getActivity().finish();

			} else if (mTrillFavoriteEventSerivce != null
					&& network == 12
					&& mTrillFavoriteEventSerivce.parseJson(json)
					&& mTagTypeData == TYPE_DATA_FAVORITE_EVENTS_CURRENT) {
				Intent returnIntent = new Intent();

				// Favorite events return only the list, with no available-count extra, under the
				// same key as the non-favorite events.
				returnIntent.putParcelableArrayListExtra(
						TAG_INTENT_EVENT_CURRENT,
						mTrillFavoriteEventSerivce.mEvents);
				getActivity().setResult(Activity.RESULT_OK, returnIntent);
				getActivity().finish();

			} else if (mTrillFavoriteEventSerivce != null
					&& network == 13
					&& mTrillFavoriteEventSerivce.parseJson(json)
					&& mTagTypeData == TYPE_DATA_FAVORITE_EVENTS_FUTURE) {
				Intent returnIntent = new Intent();

				returnIntent.putParcelableArrayListExtra(
						TAG_INTENT_EVENT_FUTURE,
						mTrillFavoriteEventSerivce.mEvents);
				getActivity().setResult(Activity.RESULT_OK, returnIntent);
				getActivity().finish();

			} else if (mTagTypeData == Type_Data_Category) {
				// Reached only when no earlier branch matched. Within this type, at most one of
				// the three services below exists, chosen by mTagTypeCategory.
				if (mTrillArticleListServiceV3 != null && network == 6
						&& mTrillArticleListServiceV3.parseJson(json)) {
					ArrayList<Article> articlesTemp = mTrillArticleListServiceV3.mArticles;
					Intent returnIntent = new Intent();
					returnIntent.putParcelableArrayListExtra(
							TAG_INTENT_ARTICLE_LIST, articlesTemp);
					getActivity().setResult(Activity.RESULT_OK, returnIntent);
					getActivity().finish();
				}

				// LOAD LIST TOPIC
				else if (mTrillBestTodayServiceV2 != null && network == 7
						&& mTrillBestTodayServiceV2.parseJson(json)) {
					// The best-today result is split into today, yesterday and Matome lists plus a
					// Matome title, each under its own extra.
					ArrayList<Article> todayArticlesTemp = mTrillBestTodayServiceV2.mTodayArticles;
					ArrayList<Article> yesterdayArticlesTemp = mTrillBestTodayServiceV2.mYesterdayArticles;
					ArrayList<Article> matomeArticlesTemp = mTrillBestTodayServiceV2.mMatomeArticles;
					String matomeTitle = mTrillBestTodayServiceV2.mMatomeTitle;
					Intent returnIntent = new Intent();
					returnIntent.putParcelableArrayListExtra(
							TAG_INTENT_TODAY_LIST, todayArticlesTemp);
					returnIntent.putParcelableArrayListExtra(
							TAG_INTENT_YESTERDAY_LIST,
							yesterdayArticlesTemp);
					returnIntent.putParcelableArrayListExtra(
							TAG_INTENT_MATOME_PARALLAX_LIST,
							matomeArticlesTemp);
					returnIntent.putExtra(TAG_INTENT_MATOME_PARALLAX_TITLE,
							matomeTitle);
					getActivity().setResult(Activity.RESULT_OK, returnIntent);
					getActivity().finish();
				} else if (mTrillMatomeListService != null
						&& mTrillMatomeListService.parseJson(json)
						&& network == 11) {
					ArrayList<Matome> matomes = mTrillMatomeListService.mMatomes;

					Intent returnIntent = new Intent();
					returnIntent.putParcelableArrayListExtra(TAG_INTENT_MATOME_LIST,
							matomes);
					getActivity().setResult(Activity.RESULT_OK, returnIntent);
					getActivity().finish();
				}
			} else if (mTrillArticlesListService != null && network == 6
					&& mTrillArticlesListService.parseJson(json)) {
				// This service is only created for TYPE_DATA_SEARCH, and this branch finishes only
				// when exactly 21 articles were parsed. The separate check below still returns the
				// list for any other size; with 21 items both blocks set a result.
				ArrayList<Article> articlesTemp = mTrillArticlesListService.mArticles;

				// load more success, return to activity
				if (articlesTemp != null && articlesTemp.size() == 21) {

					Intent returnIntent = new Intent();
					returnIntent.putParcelableArrayListExtra(
							TAG_INTENT_ARTICLE_LIST, articlesTemp);
					getActivity().setResult(Activity.RESULT_OK, returnIntent);
					getActivity().finish();
				}
			} else if (mTrillNewsService != null && network == 4
					&& mTrillNewsService.parseJson(json)) {
				Intent returnIntent = new Intent();
				returnIntent.putParcelableArrayListExtra(
						TAG_INTENT_LISTNOTIFICATION,
						mTrillNewsService.mNewses);
				getActivity().setResult(Activity.RESULT_OK, returnIntent);
				getActivity().finish();
			}
			// load more
			if (mTrillArticlesListService != null && network == 6
					&& mTrillArticlesListService.parseJson(json)
					&& mTagTypeData == TYPE_DATA_SEARCH) {
				Intent returnIntent = new Intent();
				returnIntent.putParcelableArrayListExtra(
						TAG_INTENT_ARTICLE_LIST,
						mTrillArticlesListService.mArticles);
				getActivity().setResult(Activity.RESULT_OK, returnIntent);
				getActivity().finish();
			}
			// Runs after each success response that reached the branches, even after finish was
			// called, so the button works again if the activity stays open.
			mButtonError.setEnabled(true);
			break;
		case 2:
			LogUtils.logE("TrillErrorFragment", "onFailure");
			// A failure only enables the button again; the activity stays on the error page.
			mButtonError.setEnabled(true);
			break;
		default:
			break;
		}
	}

	/**
	 * Sends again the request that onCreate set up. The service reports to this fragment, so the
	 * answer arrives in onServerResponse; the service for the current type must already exist.
	 */
	public void retry() {
		switch (mTagTypeData) {
		case Type_Data_None:
			break;

		case Type_Data_Category:
			if (mTagTypeCategory == 9)
				mTrillBestTodayServiceV2.getTopicArticles();
			else if (mTagTypeCategory == 11) {
				// For example, opened without TAG_TYPE_LASTID, mLastId is -1 and getMatomes(-1,
				// 21) is sent; with last id 340, getMatomes(340, 20) is sent.
				if (mLastId == -1) {
					mTrillMatomeListService.getMatomes(-1, 21);
				} else {
					mTrillMatomeListService.getMatomes(mLastId, 20);
				}
			} else {
				if (mLastId == -1) {
					// The arguments are an empty keyword, the category, 1, the last id and the
					// count, with the same rule: -1 with 21, or the id with 20.
					mTrillArticleListServiceV3.getArticles("", mTagTypeCategory,
							1, -1, 21);
				} else {
					mTrillArticleListServiceV3.getArticles("", mTagTypeCategory,
							1, mLastId, 20);
				}
			}

			break;

		case Type_Data_Notification:
			mTrillNewsService.getNews(-1);
			break;

		case TYPE_DATA_DETAIL_ARTICLE:
			mArticleDetailService.getDetailArticle(mArticleId);
			break;

		case TYPE_DATA_SEARCH:
			// A search sends the keyword, category 0 and always 20 items, from mLastId, which is 0
			// if the argument was missing.
			mTrillArticlesListService.getArticles(mKeyword, 0,
					1, mLastId,
					20);
			break;

		case TYPE_DATA_FAVORITE_EVENTS_CURRENT:
			// The last id is written into the service's public field first, because the call
			// itself is only given 1 for current or 2 for future.
			mTrillFavoriteEventSerivce.mLastId = mLastId;
			mTrillFavoriteEventSerivce.getFavoriteEvents(1);
			break;

		case TYPE_DATA_FAVORITE_EVENTS_FUTURE:
			mTrillFavoriteEventSerivce.mLastId = mLastId;
			mTrillFavoriteEventSerivce.getFavoriteEvents(2);
			break;

		case TYPE_DATA_EVENTS_CURRENT:
			// Same pattern as favorites: the field is set first, then 1 or 2 selects current or
			// future.
			mTrillEventListService.mLastId = mLastId;
			mTrillEventListService.getEvents(1);
			break;

		case TYPE_DATA_EVENTS_FUTURE:
			mTrillEventListService.mLastId = mLastId;
			mTrillEventListService.getEvents(2);
			break;

		case TYPE_DATA_FAVORITE_ARTICLES:
			// getFavoriteArticles takes no arguments, so mLastId reaches it only through this
			// field.
			mTrillFavoriteArticleListService.mLastId = mLastId;
			mTrillFavoriteArticleListService.getFavoriteArticles();
			break;
		case TYPE_DATA_MATOME:
			// The last id goes through the field, and the Matome id through the argument.
			mTrillMatomeDetailService.mLastId = mLastId;
			mTrillMatomeDetailService.getMatome(mMatomeId);
			break;

		}
	}
}
