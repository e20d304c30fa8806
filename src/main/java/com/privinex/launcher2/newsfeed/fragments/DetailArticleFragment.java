/*
 * Shows one article in a framework Fragment from two sources that race: a database loader with the
 * cached copy and DetailArticleService with the server's copy. mShown records that something has
 * been drawn. It decides whether the cache may still draw and whether a failure opens the error
 * page. Server results, and retry results that come back through onActivityResult, go through
 * showResult, which draws them and caches them. Three loaders share one LoaderCallbacks object,
 * and only the cache read's result is used. A favourite tap flips mFavorite at once, then saves it
 * on the server and in the database.
 */
package com.privinex.launcher2.newsfeed.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privinex.launcher2.newsfeed.NewsFeedProperties;
import com.privinex.launcher2.newsfeed.activities.DetailArticle;
import com.privinex.launcher2.newsfeed.activities.ErrorPageActivity;
import com.privinex.launcher2.newsfeed.loader.DetailArticleLoader;
import com.privinex.launcher2.newsfeed.loader.DetailArticleSetter;
import com.privinex.launcher2.newsfeed.loader.SetFavoriteArticleLoader;
import com.privinex.launcher2.newsfeed.models.Article;
import com.privinex.launcher2.newsfeed.models.JSONArticle;
import com.privinex.launcher2.newsfeed.network.DetailArticleService;
import com.privinex.launcher2.newsfeed.network.ServerResponseListener;
import com.privinex.launcher2.newsfeed.network.UnFavoriteArticleService;
import com.privinex.launcher2.newsfeed.services.JSONArticleInfoParseResult;
import com.privinex.launcher2.newsfeed.utils.CommonUtil;
import com.privinex.launcher2.newsfeed.utils.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import jp.trilltrill.newsfeed.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The article named by the activity's "ARTICLE_ID" extra. A copy cached in the database shows at
 * once; the server's copy then replaces it and is cached. When the load fails with nothing to
 * show, the error page opens and its retry result is shown. The favourite button marks the
 * article on the server and in the database, and the source line opens the article's web page.
 * An article opened from the events tab ("ASSOSIATED_EVENT" 1) is titled as an event.
 */
public class DetailArticleFragment extends Fragment implements ServerResponseListener,
		View.OnClickListener {

	/**
	 * Request code of the error page; onActivityResult ignores results that carry any other code.
	 */
	public static final int RequestCodeRetryDetail = 1993;

	/**
	 * Loader ids: onCreateLoader builds the cache reader for 0, the cache writer for 1 and the
	 * favourite saver for any other id.
	 */
	private static final int LOAD_FROM_DATABASE = 0;
	private static final int SAVE_TO_DATABASE = 1;
	private static final int SAVE_FAVORITE = 2;

	/**
	 * Kept as the intent's String and parsed with Integer.parseInt for the loaders and the
	 * unfavourite call, so a non-numeric id throws NumberFormatException there.
	 */
	private String mArticleId;
	private boolean mAssociatedEvent;
	/**
	 * Set by showArticle. Once it is true, the cached copy is no longer drawn and a failure no
	 * longer opens the error page.
	 */
	private boolean mShown = false;
	/**
	 * The SAVE_FAVORITE loader reads this when it is created, so it must already hold the new
	 * state when that loader restarts.
	 */
	private boolean mFavorite = false;
	/**
	 * Only server copies set this; the cached copy passes null, so the source line does nothing
	 * until a server copy arrives.
	 */
	private String mWebUrl;

	private DetailArticleService mDetailService;
	/**
	 * This service is created without a listener, apart from mDetailService, whose listener is
	 * this fragment and whose parsed article drives the display.
	 */
	private DetailArticleService mFavoriteService;
	private UnFavoriteArticleService mUnFavoriteService;

	private ImageView mImage;
	private TextView mTitle;
	private TextView mSummary;
	private TextView mDescription;
	private TextView mMedia;
	private TextView mFavoriteButton;
	private ProgressBar mProgressBar;

	private LoaderManager.LoaderCallbacks<Object> mLoaderCallbacks = new LoaderManager.LoaderCallbacks<Object>() {

		@SuppressWarnings("unchecked")
		@Override
		public Loader<Object> onCreateLoader(int id, Bundle args) {
			if (id == LOAD_FROM_DATABASE) {
				return new DetailArticleLoader(getActivity(), Integer.parseInt(mArticleId));
			} else if (id == SAVE_TO_DATABASE) {
				// The args must carry a RETRY_RESULT; showResult puts it in.
				return new DetailArticleSetter(getActivity(),
						(JSONArticleInfoParseResult) args.getSerializable(DetailArticle.RETRY_RESULT));
			}
			// Built after onClick has flipped mFavorite, so the new state is written.
			return new SetFavoriteArticleLoader(getActivity(), mFavorite, Integer.parseInt(mArticleId));
		}

		@Override
		public void onLoadFinished(Loader<Object> loader, Object data) {
			// The cached copy is only a placeholder: a server answer that came first wins.
			if (loader.getId() == LOAD_FROM_DATABASE && !mShown && ((Article) data).getTitle() != null) {
				Article article = (Article) data;
				// A cached copy has no web URL, so null is passed for it.
				showArticle(article.getCategory(), article.getTitle(), article.getSummary(),
						article.getDescription(), article.getThumbImageURL(), article.getMediaName(),
						article.getFavourite(), null);
			}
		}

		@Override
		public void onLoaderReset(Loader<Object> loader) {
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getActivity().getIntent();
		mArticleId = intent.getStringExtra("ARTICLE_ID");
		// Only the value 1 titles the page as an event; a missing extra defaults to 0, so the page
		// shows the category name.
		mAssociatedEvent = intent.getIntExtra(DetailArticle.ASSOSIATED_EVENT, 0) == 1;
		Util.initImageLoaderIfNeeded(getActivity().getApplicationContext());
		mDetailService = new DetailArticleService(getActivity(), this);
		mDetailService.setTrillNetwork(9);
		mFavoriteService = new DetailArticleService(getActivity(), null);
		mUnFavoriteService = new UnFavoriteArticleService(getActivity(), null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.trill_detail_article_fragment, container, false);
		mImage = (ImageView) view.findViewById(R.id.detail_image);
		mTitle = (TextView) view.findViewById(R.id.detail_title);
		mSummary = (TextView) view.findViewById(R.id.detail_summary);
		mDescription = (TextView) view.findViewById(R.id.detail_description);
		mMedia = (TextView) view.findViewById(R.id.detail_media);
		mFavoriteButton = (TextView) view.findViewById(R.id.detail_favorite);
		mProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		mMedia.setOnClickListener(this);
		mFavoriteButton.setOnClickListener(this);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The cache read starts before the server request, but either may finish first; mShown
		// settles which one is drawn.
		getLoaderManager().initLoader(LOAD_FROM_DATABASE, null, mLoaderCallbacks);
		mDetailService.getDetailArticle(mArticleId);
	}

	@Override
	public void onServerResponse(int status, int network, JSONObject json) {
		// A response can arrive after the fragment is detached, when getActivity() returns null.
		if (!isAdded()) {
			return;
		}
		// A status 1 reply that fails to parse falls to the checks below and, being neither 2 nor
		// 4, is dropped.
		if (status == 1 && mDetailService.parseJson(json)) {
			showResult(mDetailService.getArticle());
		} else if (status == 2 && !mShown) {
			Intent intent = new Intent(getActivity(), ErrorPageActivity.class);
			intent.putExtra("TAG_TYPE_DATA", 2);
			intent.putExtra("ARTICLE_ID", mArticleId);
			startActivityForResult(intent, RequestCodeRetryDetail);
		} else if (status == 4) {
			mProgressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != RequestCodeRetryDetail) {
			return;
		}
		// A successful retry returns a parsed result, which is shown and cached just like a server
		// answer.
		if (resultCode == Activity.RESULT_OK && data != null) {
			showResult((JSONArticleInfoParseResult) data.getSerializableExtra(DetailArticle.RETRY_RESULT));
		} else if (!mShown) {
			// The error page was closed: there is no article to show.
			getActivity().finish();
		}
	}

	/**
	 * Shows an article parsed from the server and caches it.
	 */
	private void showResult(JSONArticleInfoParseResult result) {
		JSONArticle article = result.getArticle();
		showArticle(article.getCategoryId(), article.getTitle(), article.getSummary(),
				article.getDescription(), article.getAppImageURL(), article.getMediaName(),
				article.getFavoriteFlag(), article.getWebUrl());
		Bundle args = new Bundle();
		args.putSerializable(DetailArticle.RETRY_RESULT, result);
		// restartLoader is needed rather than initLoader: initLoader would reuse an existing
		// loader with its old args, so a second result, such as a retry, would not be saved.
		getLoaderManager().restartLoader(SAVE_TO_DATABASE, args, mLoaderCallbacks);
	}

	private void showArticle(int categoryId, String title, String summary, String pagesJson,
			String imageUrl, String mediaName, int favorite, String webUrl) {
		// Set first, so a cache load that finishes later is ignored.
		mShown = true;
		mProgressBar.setVisibility(View.GONE);
		mTitle.setText(title);
		mSummary.setText(summary);
		mDescription.setText(Html.fromHtml(pagesText(pagesJson)));
		mMedia.setText(mediaName);
		mWebUrl = webUrl;
		// Only the flag value 1 counts as marked.
		mFavorite = favorite == 1;
		updateFavoriteButton();
		// With no image URL, the image view keeps whatever it showed before.
		if (imageUrl != null) {
			ImageLoader.getInstance().displayImage(imageUrl, mImage, CommonUtil.getOptionImageLoader());
		}
		// Some themes give the activity no action bar.
		if (getActivity().getActionBar() != null) {
			getActivity().getActionBar().setTitle(mAssociatedEvent
					? getString(R.string.event_page_title)
					: CommonUtil.convertIdCategoryToString(categoryId, getActivity()));
		}
	}

	/**
	 * The pages are a JSON array of {page, description}; their texts are shown one after another.
	 */
	private static String pagesText(String pagesJson) {
		StringBuilder text = new StringBuilder();
		// A missing body shows as empty text.
		if (pagesJson == null) {
			return "";
		}
		try {
			JSONArray pages = new JSONArray(pagesJson);
			for (int i = 0; i < pages.length(); i++) {
				// Pages are joined with a blank line: "A" and "B" give "A<br><br>B". A page
				// without a description adds "".
				if (i > 0) {
					text.append("<br><br>");
				}
				text.append(pages.getJSONObject(i).optString("description"));
			}
		} catch (JSONException e) {
			// Text that is not an array of objects is shown as it stands.
			return pagesJson;
		}
		return text.toString();
	}

	private void updateFavoriteButton() {
		// The label names the action a tap will take.
		mFavoriteButton.setText(mFavorite ? R.string.detail_favorite_remove : R.string.detail_favorite_add);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.detail_favorite) {
			// The server call is chosen from the state before the flip.
			if (mFavorite) {
				mUnFavoriteService.unFavoriteArticle(Integer.parseInt(mArticleId));
			} else {
				mFavoriteService.setFavorite(mArticleId);
				// The feed shows its category coach mark once an article has been marked.
				CommonUtil.setCoachMarkPreferences(getActivity(), "pref_coach_mark_is_favorite_marked");
			}
			// The state flips before any server answer; the button and the database follow it at
			// once.
			mFavorite = !mFavorite;
			updateFavoriteButton();
			getLoaderManager().restartLoader(SAVE_FAVORITE, null, mLoaderCallbacks);
		} else if (v.getId() == R.id.detail_media && mWebUrl != null) {
			LinkPageFragment linkPage = new LinkPageFragment();
			Bundle args = new Bundle();
			args.putString(NewsFeedProperties.LINK_PAGE_BASE_URL, mWebUrl);
			args.putBoolean(NewsFeedProperties.LINK_PAGE_DETAIL_ARTICLE, true);
			linkPage.setArguments(args);
			// Because of the back stack, Back returns to the article.
			getFragmentManager().beginTransaction().replace(R.id.detail_layout_container, linkPage)
					.addToBackStack(null).commit();
		}
	}
}
