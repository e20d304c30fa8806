/*
 * Search screen: on creation it puts a search box into the action bar, loads popular keywords into
 * one list, and runs article searches for typed text or tapped keywords into a second list. Both
 * network services report to onServerResponse, which tells them apart by the method number each
 * was given (8 for keywords, 6 for articles) and reacts to result codes 3, 1, 2 and 4 by showing
 * the loading layout, parsing data, showing an error toast or finishing a search. Article pages
 * accumulate in mArticles, the same list the result adapter displays. When the list holds a whole
 * number of 20-article pages, a scroll-state change requests the page after the last article's id.
 * Responses that arrive while paused are held and replayed on resume, and Back first returns a
 * shown result to the keyword view before leaving.
 */
package com.privinex.launcher2.newsfeed.fragments;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privinex.launcher2.newsfeed.activities.BaseActivity;
import com.privinex.launcher2.newsfeed.activities.DetailArticle;
import com.privinex.launcher2.newsfeed.adapters.FavoriteArticlesAdapter;
import com.privinex.launcher2.newsfeed.adapters.TagAdapter;
import com.privinex.launcher2.newsfeed.models.Article;
import com.privinex.launcher2.newsfeed.models.Tag;
import com.privinex.launcher2.newsfeed.network.ArticlesListService;
import com.privinex.launcher2.newsfeed.network.PopularKeywordSerivce;
import com.privinex.launcher2.newsfeed.network.ServerResponseListener;
import com.privinex.launcher2.newsfeed.utils.CommonUtil;
import com.privinex.launcher2.newsfeed.utils.Util;

import java.util.ArrayList;
import java.util.List;

import jp.trilltrill.newsfeed.R;

import org.json.JSONObject;

public class SearchFragment extends Fragment implements ServerResponseListener {

	// list of constant REQUEST
	private static final int REQUEST_RETRY_SEARCH = 999;

	// list all keywords
	private PopularKeywordSerivce mPupolarKeywordSerivce;
	/**
	 * Set up with method number 6 in onActivityCreated; every article request goes through it and
	 * is answered in onServerResponse.
	 */
	ArticlesListService mTrillArticlesListService;

	/**
	 * The tag adapter is built over this same list, so it is refilled in place and then notified
	 * rather than replaced.
	 */
	List<Tag> mTags = new ArrayList<Tag>();

	// adapter
	private TagAdapter mTagAdapter;
	/**
	 * Built over mArticles itself, so each clear or addAll on that list must be followed by
	 * notifyDataSetChanged.
	 */
	FavoriteArticlesAdapter mArticlesAdapter;

	// layout
	private RelativeLayout mLayoutContentKeyword;
	private RelativeLayout mLayoutLoading;
	private ListView mListKeyword;
	private ActionBar mActionBar;
	private ImageView mActionBarBack;
	private ImageView mBtnClear;

	EditText mEditSearch;
	ListView mListResult;

	List<Article> mArticles = new ArrayList<Article>();

	/**
	 * Set in onPause and cleared in onResume; onServerResponse checks it to decide whether to
	 * handle a response now or hold it.
	 */
	private boolean mPaused;
	// responses that arrive while paused, handled on resume in their order
	private final HeldResponses mHeldResponses = new HeldResponses();
	private RelativeLayout mLayoutNoResult;
	private TextView mTxtNoResult;

	// the flag value keep true when search result
	private boolean mIsResult = false;

	// contains the heading of Keywords
	private TextView mTxtHeading;
	/**
	 * Guards against sending a second load-more request while one is in flight; reset only when a
	 * completion (code 4) arrives for method 6.
	 */
	private boolean mIsLoading = false;

	int mCurrentScrollState;
	private int mCurrentVisibleItemCount;

	private int mLoadmoreCound = 0;

	private boolean mIsNoresutl = false;

	/**
	 * Needs the activity to be attached and mEditSearch to be set by setUpActionBar, which runs at
	 * the start of onActivityCreated.
	 */
	final void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mEditSearch.getWindowToken(), 0);
	}

	/**
	 * Called on every scroll-state change, not only when scrolling stops. A next page is requested
	 * only when the count is a non-zero multiple of 20: with 40 articles it asks for the page
	 * after the 40th article's id, but with 35 it sends nothing because the last page was short.
	 */
	final void isScrollCompleted() {
		if (!mIsLoading && mArticles.size() % 20 == 0 && mArticles.size() != 0) {
			mIsLoading = true;
			// request loading data
			int size = mArticles.size();
			Article articleItem = mArticles.get(size - 1);
			// Passing the last article's id instead of -1 asks for the page that follows it; the
			// results are appended in onServerResponse.
			mTrillArticlesListService.getArticles(mEditSearch.getText().toString(), 0, 1, articleItem.getId(), 20);
		}

		if (mCurrentVisibleItemCount > 0 && mCurrentScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
		}
	}

	// reset status when user click back or back on actionbar to reset the default UI
	private void resetDefault() {
		// detach and attach fragment
		Fragment searchFragment = getFragmentManager().findFragmentById(android.R.id.content);
		// Detaching and re-attaching rebuilds the fragment's view hierarchy, returning the screen
		// to the layout's default state with the keyword list visible.
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.detach(searchFragment);
		ft.attach(searchFragment);
		ft.commit();

		// reset status
		mIsResult = false;
		// commit only schedules the transaction, so these selections apply to the current lists
		// before the rebuild runs.
		mListResult.setSelection(0);
		mListKeyword.setSelection(0);
	}

	// show list result ==> hide Hot keyword
	private void setHaveResult() {
		mIsResult = true;
		mLayoutContentKeyword.setVisibility(View.GONE);
		mListResult.setVisibility(View.VISIBLE);
	}

	// show when there is no search result ==> show hot keyword
	private void setNoResult() {
		// Also set to true when nothing is found, so Back still routes through resetDefault.
		mIsResult = true;

		mLayoutContentKeyword.setVisibility(View.VISIBLE);
		mListKeyword.setVisibility(View.VISIBLE);
		mLayoutNoResult.setVisibility(View.VISIBLE);
		// The typed keyword is HTML-escaped before being wrapped in bold, so markup characters in
		// the query are displayed literally rather than interpreted by Html.fromHtml.
		String text = "<b>「" + TextUtils.htmlEncode(mEditSearch.getText().toString()) + "」</b>" + getResources().getString(R.string.search_title_no_result);
		mTxtNoResult.setText(Html.fromHtml(text));
		mTxtHeading.setText(getResources().getString(R.string.info_title_trill_related_info));
		mListResult.setVisibility(View.GONE);
		mIsNoresutl = true;
	}

	/**
	 * The cast requires the host to be a BaseActivity. The custom view is inflated with no parent,
	 * which is why explicit MATCH_PARENT/WRAP_CONTENT layout params are passed to setCustomView.
	 */
	private void setUpActionBar() {
		mActionBar = ((BaseActivity) getActivity()).getActionBar();
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View customView = inflater.inflate(R.layout.trill_customize_action_search, null);

		// Set up ActionBar
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayShowTitleEnabled(false);
		mActionBar.setDisplayHomeAsUpEnabled(false);
		mActionBar.setCustomView(customView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
		mActionBar.setDisplayShowCustomEnabled(true);
		mActionBarBack = (ImageView) customView.findViewById(R.id.action_bar_left_Button);
		mBtnClear = (ImageView) customView.findViewById(R.id.action_clear_button);
		mBtnClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				userClickedButtonDelete();
			}
		});
		// mEditSearch lives in the action bar view, not in the fragment layout, and every listener
		// that reads the query depends on this assignment.
		mEditSearch = (EditText) customView.findViewById(R.id.action_search_text);

		showKeyboard();

		mActionBarBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		mActionBar.show();
		mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ffffff")));
	}

	/**
	 * Exceptions from focusing or from the input method service are printed and ignored, so a
	 * failure here leaves the screen usable.
	 */
	private void showKeyboard() {
		try {
			mEditSearch.requestFocus();
			((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(mEditSearch, InputMethodManager.SHOW_IMPLICIT);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// do the behavior when user click the delete button
	final void userClickedButtonDelete() {
		// Clearing the flag means the next Back leaves the screen instead of resetting it.
		mIsResult = false;
		mEditSearch.setText("");
		mEditSearch.requestFocus();
		showKeyboard();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		View v = getView();

		// Must come first because the editor listener registered below is attached to mEditSearch,
		// which this call assigns.
		setUpActionBar();
		mLayoutContentKeyword = (RelativeLayout) v.findViewById(R.id.content_hot_keyword);
		mLayoutLoading = (RelativeLayout) v.findViewById(R.id.layout_loading);
		mListKeyword = (ListView) v.findViewById(R.id.list_keyword);
		mListResult = (ListView) v.findViewById(R.id.list_result);
		mLayoutNoResult = (RelativeLayout) v.findViewById(R.id.layout_no_result);
		mTxtNoResult = (TextView) v.findViewById(R.id.txt_no_reslut);
		mTxtHeading = (TextView) v.findViewById(R.id.txt_heading);

		// init
		mTagAdapter = new TagAdapter(getActivity(), mTags);
		mArticlesAdapter = new FavoriteArticlesAdapter(mArticles, getActivity());
		mListKeyword.setAdapter(mTagAdapter);
		mListResult.setAdapter(mArticlesAdapter);

		// set listener
		mListKeyword.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mListResult.setSelection(0);
				// The size check skips taps on positions past the current tag list.
				if (mTags.size() > position) {
					Tag tagItem = mTags.get(position);
					mEditSearch.setText(tagItem.getName());
					mEditSearch.requestFocus();
					mEditSearch.setSelection(mEditSearch.getText().length());
					// -1 in place of an article id starts a new search from the first page. The
					// old results are cleared after the request is sent, and the new page is
					// appended when the success response arrives.
					mTrillArticlesListService.getArticles(mEditSearch.getText().toString(), 0, 1, -1, 20);
					mArticles.clear();
					mArticlesAdapter.notifyDataSetChanged();
					hideKeyboard();
				}
			}
		});

		mListResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// go to detail article activity
				if (mArticles.size() != 0 && position < mArticles.size()) {
					Intent intent = new Intent(getActivity(), DetailArticle.class);
					// The id is turned into a String by concatenation, so DetailArticle receives
					// ARTICLE_ID as a string extra.
					intent.putExtra("ARTICLE_ID", mArticles.get(position).getId() + "");
					startActivity(intent);
					hideKeyboard();
				}
			}
		});

		mListResult.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				mCurrentScrollState = scrollState;
				isScrollCompleted();
			}
		});

		mEditSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// Returns true only for the search action, so any other editor action keeps its
				// default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// request with new keyword
					mTrillArticlesListService.getArticles(mEditSearch.getText().toString(), 0, 1, -1, 20);
					mArticles.clear();
					mArticlesAdapter.notifyDataSetChanged();
					mListResult.setSelection(0);
					// hide keyboard
					hideKeyboard();
					handled = true;
				}
				return handled;
			}
		});

		// These method numbers come back as the method argument of onServerResponse and are how
		// responses from the two services are told apart.
		mPupolarKeywordSerivce = new PopularKeywordSerivce(getActivity(), this);
		mPupolarKeywordSerivce.setTrillNetwork(8);
		mTrillArticlesListService = new ArticlesListService(getActivity(), this);
		mTrillArticlesListService.setTrillNetwork(6);

		// request list tag keyword from server
		mPupolarKeywordSerivce.getListKeywords();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_OK is taken to mean data carries the article list extra, whose contents are
		// appended after the current results.
		if (requestCode == REQUEST_RETRY_SEARCH && resultCode == Activity.RESULT_OK) {
			ArrayList<Article> mNewArticles = data.getParcelableArrayListExtra("TAG_INTENT_ARTICLE_LIST");
			mArticles.addAll(mNewArticles);
			mArticlesAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * when user click on the back button, check the current status of the searchFragmemnt:
	 * + when the current result contains list Articles the method will reset to default UI( the list Keyword is shown)
	 * + otherwise the keyboard and the action bar are hidden and the method goes back to the previous screen
	 */
	public void onBackPressed() {
		FragmentManager fmgr = getFragmentManager();
		if (fmgr != null) {
			// when has result reset default UI else just pop the fragment
			if (fmgr.getBackStackEntryCount() > 0) {
				if (mIsResult) {
					resetDefault();
				} else {
					if (getActivity().getActionBar() != null) {
						hideKeyboard();
						Util.disableShowHideAnimation(getActivity().getActionBar());
						getActivity().getActionBar().hide();
					}
					getActivity().onBackPressed();
				}
			} else {
				getActivity().onBackPressed();
			}
		} else {
			getActivity().onBackPressed();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.trill_search_layout, container, false);
	}

	@Override
	public void onDestroyView() {
		// Both lists get adapters over new empty lists, so the detached views no longer display
		// mTags or mArticles.
		TagAdapter tagAdapter = new TagAdapter(getActivity(), new ArrayList<Tag>());
		if (mListKeyword != null) {
			mListKeyword.setAdapter(tagAdapter);
		}

		FavoriteArticlesAdapter articleAdapter = new FavoriteArticlesAdapter(new ArrayList<Article>(), getActivity());
		if (mListResult != null) {
			mListResult.setAdapter(articleAdapter);
		}
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		super.onPause();
		mPaused = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		mPaused = false;
		// mPaused is cleared first, so when held responses pass back through onServerResponse they
		// are handled immediately instead of being held again.
		mHeldResponses.resume(this);
	}

	@Override
	public void onServerResponse(int resultCode, int method, JSONObject jsonObject) {
		// hold the response while the user is not on the screen
		if (mPaused) {
			mHeldResponses.hold(resultCode, method, jsonObject);
		} else {
			switch (resultCode) {
			case 3:
				// for search
				if (method == 6 && !mIsResult) {
					mLayoutLoading.setVisibility(View.VISIBLE);
				}
				if (method == 6 && mIsResult) {
				}
				break;
			case 1:
				boolean isSuccess = mPupolarKeywordSerivce.parseJson(jsonObject);
				// The keyword list is replaced only when parsing succeeds and the response came
				// from the keyword service.
				if (isSuccess && method == 8) {
					mTags.clear();
					mTags.addAll(mPupolarKeywordSerivce.mTags);
					mTagAdapter.notifyDataSetChanged();
				}

				if (method == 6) {
					isSuccess = mTrillArticlesListService.parseJson(jsonObject);
					if (isSuccess) {
						// number of articles in the received page
						int oldCount = mTrillArticlesListService.mArticles.size();
						mArticles.addAll(mTrillArticlesListService.mArticles);

						if (oldCount != 20) { // page size
							mArticlesAdapter.disableFooterView();
						} else {
							mArticlesAdapter.enableFooterView();
						}
						mArticlesAdapter.notifyDataSetChanged();
					}
				}

				break;
			case 2: // server Error
				if (method == 6) {
					Toast.makeText(getActivity(), R.string.error_page_message, Toast.LENGTH_SHORT).show();
				}
				break;
			case 4: // complete
				if (method == 6) {
					if (!mIsResult) {
						mLayoutLoading.setVisibility(View.GONE);
					}
					// Clearing the flag here allows the next load-more request from
					// isScrollCompleted.
					mIsLoading = false;

					// check whether there are any result returned from the search keyword
					if (mArticles.size() == 0) {
						setNoResult();
					} else {
						setHaveResult();
					}
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// detect application goes to background or not
		CommonUtil.isAppInBackground(getActivity());
	}
}
