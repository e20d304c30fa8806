/*
 * Runs a search screen: text typed into the edit field drives a background suggestion load, and a
 * submitted query either opens a browser with a search URL or is handed back to the calling
 * activity as a result. Under the Japan locale a SearchTab picks the host for the search URL, and
 * a dedicated browser package is preferred when a shortcut for it exists; other locales use a
 * fixed Google URL with the system browser. Typed queries are saved to history through
 * searchQueryList, and each launch and each search sends an event whose label depends on mFromId.
 * The nested adapter shows history rows when the box is empty, with one extra trailing row that
 * clears the history.
 */
package com.privinex.launcher2.appwidget;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.privinex.launcher2.R;
import com.privinex.launcher2.Utilities;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

public class SearchActivity extends FragmentActivity implements TextWatcher,
		View.OnClickListener, AdapterView.OnItemClickListener,
		TextView.OnEditorActionListener {

	/**
	 * 1000 * 60 * 60 * 3 = 10,800,000 ms, which fits in an int before widening to long.
	 */
	private static final long THREE_HOURS_MS = 1000 * 60 * 60 * 3;
	private static final String PREFERENCE_KEY_SEARCH_TIME = "preference_key_search_time";

	public static final int FROM_TOP = 0;
	public static final int FROM_BROWSER = 1;
	public static final int FROM_LONG_PRESS = 2;
	public static final String EXTRA_FROM_SEARCH_ID = "EXTRA_FROM_SEARCH_ID";
	/**
	 * Request code passed to startActivityForResult by start(); callers compare returned results
	 * against this same value.
	 */
	public static final int REQ_CODE = SearchActivity.class.hashCode() % 255;

	private static final String EXTRA_DONE = "EXTRA_DONE";
	public static final int DONE_SEARCH = 1;
	private boolean mIsRunning = false;

	EditText mEdtSearch;
	private ImageView mStartSearch;
	private ImageView mBtnErase;
	private ListView mLstSuggest;
	protected SearchQueryList searchQueryList;
	/**
	 * postPerformSearch() sends message 0 to this handler.
	 */
	private Handler mHandler = new SearchHandler(this);
	public SearchTab mSearchTab;
	private int mFromId = FROM_TOP;

	/**
	 * Static reference to the most recently created instance, assigned in onCreate.
	 */
	public static Activity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setup3rdParty();

		setContentView(R.layout.search_activity);

		activity = this;

		setupViews();

		// Must be read before sendBIRonCreate, which picks its event label from mFromId.
		mFromId = getIntent().getIntExtra("EXTRA_FROM", FROM_TOP);

		sendBIRonCreate();
	}

	private void setupViews() {
		mEdtSearch = (EditText) findViewById(R.id.search_edit);
		mBtnErase = (ImageView) findViewById(R.id.search_erase);
		mLstSuggest = (ListView) findViewById(R.id.search_list);

		String hint = getIntent().getStringExtra("EXTRA_SEARCH_HINT");
		// Same view id as mEdtSearch, so this sets the hint on the search field itself.
		TextView textView = (TextView) findViewById(R.id.search_edit);
		if (textView != null) {
			textView.setHint(hint);
		}

		mEdtSearch.setText("");
		mBtnErase.setVisibility(View.INVISIBLE);

		mStartSearch = (ImageView) findViewById(R.id.btn_start_search);
		mStartSearch.setOnClickListener(this);

		mEdtSearch.setOnClickListener(this);
		mEdtSearch.addTextChangedListener(this);
		mEdtSearch.setOnEditorActionListener(this);

		mBtnErase.setOnClickListener(this);

		setupSearchTab();

		searchQueryList = new SearchQueryList(SearchActivity.this);
		searchQueryList.refresh();
	}

	private void setupSearchTab() {
		mSearchTab = (SearchTab) findViewById(R.id.search_web_list);

		// hv対応
		if (Locale.JAPAN.equals(Locale.getDefault())) {
			mSearchTab.setVisibility(View.VISIBLE);
			mSearchTab
					.setOnCheckedChangeListener(mSearchTab.new SearchTabCheckedChangeListener());
			// If more than three hours have passed since the stored search time, the host resets
			// to the R.id.btnYJ tab; with no stored value the default 0 makes the gap the whole
			// clock value, so the reset happens. Example: a time stored 4 hours ago gives
			// 14,400,000 > 10,800,000.
			SharedPreferences pref = getPreferences(Context.MODE_PRIVATE);
			if (THREE_HOURS_MS < System.currentTimeMillis()
					- pref.getLong(PREFERENCE_KEY_SEARCH_TIME, 0)) {
				mSearchTab.setHost(R.id.btnYJ);
				mSearchTab.save();
			}
		} else {
			mSearchTab.setVisibility(View.GONE);
		}
	}

	private void setup3rdParty() {
		Utilities.sendCrashReport(getApplicationContext());
	}

	@Override
	protected void onResume() {
		super.onResume();

		mIsRunning = true;
	}

	@Override
	protected void onPause() {
		super.onPause();

		mIsRunning = false;
	}

	boolean isRunning() {
		return mIsRunning;
	}

	/**
	 * ブラウザを開く
	 * 
	 * @param query
	 *            検索ワード
	 */
	public void browse(String query) {
		// Trims and URL-encodes the query, for example "  a b " becomes "a+b", then opens it in
		// the browser chosen by locale, saves the trimmed query to history if it is non-empty, and
		// saves the search time.
		final Resources r = getResources();
		// キーボードを隠す
		hideSoftInput(mEdtSearch);

		String trimmedQuery = query.trim();
		String encodedQuery = "";
		try {
			// UTF-8 is a charset every Java platform supports, so the catch leaves encodedQuery
			// empty only in theory.
			encodedQuery = URLEncoder.encode(trimmedQuery, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// ignore
		}

		// hv対応
		if (Locale.JAPAN.equals(Locale.getDefault())) {

			// Y!ブラウザがあればVIEWインテントを投げる
			String YBrowser = r.getString(R.string.package_ybrowser);
			// This branch returns early, so it saves history itself and skips the saveSearchTime
			// call at the end.
			if (Utilities.hasShortcutForPackage(this, YBrowser)) {
				// 履歴の保存
				if (!TextUtils.isEmpty(trimmedQuery)) {
					searchQueryList.saveQuery(trimmedQuery);
				}

				// ブラウザを開く
				startYBrowser(encodedQuery);

				// 選択済みタブの保存
				mSearchTab.save();

				return;
			}

			// Without that shortcut the search URL is built from the selected tab host, getFr()
			// and the encoded query, then opened through browseUrl.
			String fr = getFr();

			// ybrowserがない
			browseUrl("http://" + mSearchTab.getHost() + "/search?fr=" + fr
					+ "&ei=UTF-8&p=" + encodedQuery);

			// 選択済みタブの保存
			mSearchTab.save();
		} else {
			// hv非対応

			// ブラウザを開く
			browseUrl(r.getString(R.string.search_google_url) + encodedQuery);
		}

		// 履歴の保存
		if (!TextUtils.isEmpty(trimmedQuery)) {
			searchQueryList.saveQuery(trimmedQuery);
		}
		saveSearchTime();

	}

	private void saveSearchTime() {
		// Done on a separate thread so the browse call returns without waiting for the write.
		Thread thread = new SearchTimeSaveThread(this, "saveSearchTime");
		thread.start();

	}

	/**
	 * ブラウザ起動（Y！JAPAN）。 Y!ブラウザを起動
	 * 
	 * @param query
	 *            検索するキーワード
	 */
	private void startYBrowser(String query) {
		// Y! Browserの存在チェックは呼び出し側で行う
		if (query != null) {
			// The query arrives already URL-encoded from browse().
			final Resources r = getResources();
			try {
				// hvブラウザ
				Intent i = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://"
								+ mSearchTab.getHost()
								+ "/search?ei=UTF-8&fr="
								+ getFr()
								+ "&p=" + query));
				// Restricting the intent to one package means startActivity fails when it cannot
				// handle the URL, and the catch turns that into a toast.
				i.setPackage(r.getString(R.string.package_ybrowser));
				startActivity(i);
				
				// The usage event is sent only after startActivity succeeds; browseUrl sends it
				// before trying to launch.
				sendBIRuseSearch();

			} catch (Exception e) {
				Utilities.showToast(this,
						r.getString(R.string.search_error_message));
			}
		}
	}

	/**
	 * ブラウザ起動（国内） 通常のウェブブラウザを立ち上げる
	 * 
	 * @param url
	 *            検索に使うurl
	 */
	private void browseUrlJp(String url) {
		if (url != null) {
			// Opens the URL inside the app's own SearchBrowserActivity, passing it in the
			// "intent_search_url" extra.
			Intent intent = new Intent(SearchActivity.this,
					SearchBrowserActivity.class);
			// 指定したActivity以外をスタックから退かす
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			// hvブラウザ
			intent.putExtra("intent_search_url", url);
			try {
				startActivity(intent);
			} catch (Exception e) {
				Utilities.showToast(this,
						getResources().getString(R.string.search_error_message));
			}
		}
	}

	/**
	 * ブラウザ起動。 各言語に応じたウェブブラウザを立ち上げる
	 * 
	 * @param url
	 *            検索に使うurl
	 */
	protected void browseUrl(String url) {
		// Sent before launching, so the event goes out even if the launch fails and the toast is
		// shown.
		sendBIRuseSearch();
		
		Locale locale = Locale.getDefault();
		if (locale.equals(Locale.JAPAN)) {
			browseUrlJp(url);
		} else {

			// Outside the Japan locale any app that handles ACTION_VIEW for the URL may open it.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			// 指定したActivity以外をスタックから退かす
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intent.putExtra("intent_search_url", url);
			try {
				startActivity(intent);
			} catch (Exception e) {
				Utilities.showToast(this,
						getResources().getString(R.string.search_error_message));
			}
		}
	}

	/**
	 * Value for the fr parameter of both search URLs; subclasses may override it.
	 */
	protected String getFr() {
		return "cf_home";
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		if (hasFocus) {
			// Acts only when the window regains focus with the edit field focused: it posts
			// message 0 to a SoftInputHandler and, under the Japan locale, re-checks the tab that
			// matches the saved host and updates its scroll view.
			if (mEdtSearch == this.getCurrentFocus()) {
				SoftInputHandler softInputHandler = new SoftInputHandler(this);
				softInputHandler.sendEmptyMessage(0);

				// hv対応
				if (Locale.JAPAN.equals(Locale.getDefault())) {
					mSearchTab.setHost(mSearchTab.getTabIdByHost(mSearchTab
							.getSearchTab()));
					mSearchTab.check(mSearchTab.getId());
					mSearchTab.updateScrollView();
				}
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {

		SearchApadter searchAdapter = (SearchApadter) mLstSuggest.getAdapter();
		Cursor cursor = searchAdapter.getCursor();
		// The adapter reports one extra row after the cursor rows when the box is empty, so
		// position == cursor count is that row. With 3 history rows, positions 0 to 2 are queries
		// and position 3 clears history; the empty filter then reloads an empty history list.
		if (cursor != null && cursor.getCount() == position) {
			// 「検索履歴を消去」が選択された
			SearchHistoryStore.clearHistory(this);
			// サジェストを抹消
			searchAdapter.getFilter().filter("");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// An empty field does nothing; otherwise the text goes to browse().
		case R.id.btn_start_search: {
			String searchString = mEdtSearch.getText().toString();
			if (searchString.length() > 0) {
				browse(searchString);
			}
		}
			break;
		case R.id.search_back:
			close();
			break;
		case R.id.search_erase:
			mEdtSearch.setText(null);
			break;
		// The adapter sets this activity as click listener and stores each row's query as the tag,
		// so tapping a row fills the field and posts a search.
		case R.id.item_icon:
		case R.id.item_query:
		case R.id.item_detail:
			String strLabel = (String) v.getTag();
			mEdtSearch.setText(strLabel);
			postPerformSearch();
			break;
		// Only copies the row's query into the field; the text change then loads suggestions for
		// it.
		case R.id.item_into:
			strLabel = (String) v.getTag();
			mEdtSearch.setText(strLabel);
			break;
		}
	}

	private void close() {
		// The check avoids calling finish twice while the activity is already finishing.
		if (!isFinishing()) {
			finish();
		}
	}

	/**
	 * トグルボタンクリック時に、クエリフォームをアップデートする
	 */
	public void onToggleClick(View v) {
		((ToggleButton) v).setChecked(true);
		// Setting the same text again fires onTextChanged, so suggestions are reloaded under the
		// newly selected toggle.
		String query = mEdtSearch.getText().toString();
		mEdtSearch.setText(query);
	}

	/**
	 * 検索窓の中のクエリ文字列を取得する
	 * 
	 * @return クエリ文字列
	 */
	protected String getQueryFromSearchBox() {
		// The cast assumes the field's Editable is a SpannableStringBuilder; an
		// IndexOutOfBoundsException from toString yields an empty string.
		SpannableStringBuilder spanStr = (SpannableStringBuilder) mEdtSearch
				.getText();
		String ret = "";
		try {
			ret = spanStr.toString();
		} catch (IndexOutOfBoundsException e) {
			ret = "";
		}
		return ret;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean handled = true;
		switch (keyCode) {
		// Enter hands the raw, untrimmed text back to the caller through performSearch instead of
		// opening a browser.
		case KeyEvent.KEYCODE_ENTER:
			performSearch(mEdtSearch.getText().toString());
			break;
		default:
			handled = super.onKeyUp(keyCode, event);
			break;
		}
		return handled;
	}

	public void postPerformSearch() {
		// The handler receives message 0 and runs the search later, after the current click
		// handling returns.
		mHandler.sendEmptyMessage(0);
	}

	final void performSearch(String query) {

		// Returns the query to the starting activity in the "EXTRA_SERCH" extra, with EXTRA_DONE
		// set to DONE_SEARCH, and closes this screen.
		Intent intent = new Intent();
		intent.putExtra("EXTRA_SERCH", query);
		intent.putExtra(EXTRA_DONE, DONE_SEARCH);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The erase button shows only while the field holds text.
		if (s.length() == 0) {
			mBtnErase.setVisibility(View.INVISIBLE);
		} else {
			mBtnErase.setVisibility(View.VISIBLE);
		}
		String query = s.toString();
		// Recreates the list if onTextChanged fires before setupViews has assigned it.
		if (searchQueryList == null) {
			searchQueryList = new SearchQueryList(SearchActivity.this);
		}
		// Each change starts a new thread that loads suggestions for the current text.
		new Thread(new QueryLoadTask(searchQueryList, query)).start();
	}

	/**
	 * ウィジェットから呼び出す
	 * 
	 * @param hint
	 *            検索窓のヒント文字列
	 */
	public static void start(Activity activity, int from, boolean noHistry,
			String hint) {
		// Launches this screen for a result under REQ_CODE, passing the source id, the noHistry
		// flag and the hint as extras.
		Intent intent = new Intent(activity.getApplicationContext(),
				SearchActivity.class);
		intent.putExtra("EXTRA_FROM", from);
		intent.putExtra("EXTRA_SUGGEST", noHistry);
		intent.putExtra("EXTRA_SEARCH_HINT", hint);
		activity.startActivityForResult(intent, SearchActivity.REQ_CODE);
	}

	public static int getNetWorkAvail(Context context) {
		// Returns the ConnectivityManager type of the active connected network, or -1 for a null
		// context, no active network, a network that is not connected, or any exception; -1 is
		// used because 0 is a valid network type.
		int avail = -1;
		if (context == null) {
			return avail;
		}
		try {
			final ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info == null) {
				avail = -1;
			} else if (!info.isConnected()) {
				avail = -1;
			} else {
				avail = info.getType();
			}
		} catch (Exception e) {
			avail = -1;
		}
		return avail;
	}

	public static boolean isNetWorkAvail(Context context) {
		// True when getNetWorkAvail found a connected network of any type.
		return getNetWorkAvail(context) != -1;
	}

	public boolean hideSoftInput(View v) {
		boolean ret = false;
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (imm != null) {
			// Uses the given view's window token, so the view must be attached to a window for the
			// keyboard to close.
			ret = imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
		return ret;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// searchQueryList is already set by setupViews during onCreate, which runs before onStart.
		searchQueryList.loadSuggestions();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Returns true for every action id, so the editor action is consumed even when it is not a
		// search.
		switch (actionId) {
		case EditorInfo.IME_ACTION_SEARCH:
			String searchString = mEdtSearch.getText().toString();
			if (searchString.length() > 0) {
				browse(searchString);
			}
			break;
		}
		return true;
	}

	private void sendBIRonCreate() {
		try {
			// Event label by source: FROM_BROWSER and FROM_LONG_PRESS have their own strings, and
			// any other value uses search_presset.
			int resId = R.string.search_presset;
			if (mFromId == FROM_BROWSER) {
				resId = R.string.browserpush;
			} else if (mFromId == FROM_LONG_PRESS) {
				resId = R.string.widgetlpush;
			}
			// Exceptions are swallowed so a failed event send cannot stop the activity from
			// opening.
			Utilities.sendBirEvent(getApplicationContext(), getString(resId));
		} catch (Exception e) {
		}
	}

	private void sendBIRuseSearch() {
		try {
			// Same source mapping as sendBIRonCreate, but with the usage labels.
			int resId = R.string.search_use;
			if (mFromId == FROM_BROWSER) {
				resId = R.string.browserrcv;
			} else if (mFromId == FROM_LONG_PRESS) {
				resId = R.string.widgetlrcv;
			}
			Utilities.sendBirEvent(getApplicationContext(), getString(resId));
		} catch (Exception e) {
		}
	}

	/**
	 * Cursor adapter whose column 1 holds the query text. runQueryOnBackgroundThread stores the
	 * constraint that getCount, newView and bindView read, and when that constraint is empty and
	 * rows exist, one extra trailing row clears the history.
	 */
	static final class SearchApadter extends CursorAdapter {

		private final SearchActivity mActivity;
		private final ContentResolver mResolver;
		private final boolean mIsEnabledHistory;
		private final boolean mIsEnabledSuggest;
		/**
		 * Returned by getItem for the trailing clear row; convertToString maps it to null.
		 */
		private final IdOnlyCursor mDummyCursor = new IdOnlyCursor();
		private CharSequence mConstraint = null;
		private Uri mProviderUrl = null;

		public SearchApadter(SearchActivity context, Cursor c, boolean suggest) {
			super(context, c);
			mActivity = context;
			mResolver = mActivity.getContentResolver();
			mProviderUrl = SearchProvider.SUGGEST_URI;
			mIsEnabledHistory = true;
			mIsEnabledSuggest = suggest;
		}

		/* (non Javadoc)
		 * @see android.widget.CursorAdapter#newView
		 */
		@Override
		public final View newView(Context context, Cursor cursor, ViewGroup parent) {
			final LayoutInflater inflater = LayoutInflater.from(context);
			final View v = inflater.inflate(R.layout.search_suggest_item, parent,
				false);

			ImageView icon = (ImageView) v.findViewById(R.id.item_icon);
			TextView query = (TextView) v.findViewById(R.id.item_query);
			TextView detail = (TextView) v.findViewById(R.id.item_detail);
			View into = v.findViewById(R.id.item_into);

			// Clicks on every part of the row go to SearchActivity.onClick, which tells the parts
			// apart by view id.
			icon.setOnClickListener(mActivity);
			query.setOnClickListener(mActivity);
			detail.setOnClickListener(mActivity);
			into.setOnClickListener(mActivity);

			String strQuery = cursor.getString(1);

			query.setText(strQuery);
			icon.setTag(strQuery);
			query.setTag(strQuery);
			detail.setTag(strQuery);
			into.setTag(strQuery);

			// Empty box (history mode) shows the detail view; with typed text the item_into
			// control is shown instead.
			if (TextUtils.isEmpty(mConstraint)) {
				detail.setVisibility(View.VISIBLE);
				into.setVisibility(View.GONE);
			} else {
				detail.setVisibility(View.GONE);
				into.setVisibility(View.VISIBLE);
			}
			return v;
		}

		/* (non Javadoc)
		 * @see android.widget.CursorAdapter#bindView
		 */
		@Override
		public final void bindView(View view, Context context, Cursor cursor) {
			ImageView icon = (ImageView) view.findViewById(R.id.item_icon);
			TextView query = (TextView) view.findViewById(R.id.item_query);
			TextView detail = (TextView) view.findViewById(R.id.item_detail);
			View into = view.findViewById(R.id.item_into);

			String strQuery = cursor.getString(1);

			query.setText(strQuery);
			icon.setTag(strQuery);
			query.setTag(strQuery);
			detail.setTag(strQuery);
			into.setTag(strQuery);

			// CursorAdapter calls bindView after newView as well, so the icon is set for every
			// data row.
			icon.setImageResource(R.drawable.search);
			if (TextUtils.isEmpty(mConstraint)) {
				detail.setVisibility(View.VISIBLE);
				into.setVisibility(View.GONE);
			} else {
				detail.setVisibility(View.GONE);
				into.setVisibility(View.VISIBLE);
			}
		}

		/* (non Javadoc)
		 * @see android.widget.CursorAdapter#convertToString
		 */
		@Override
		public final String convertToString(Cursor cursor) {
			if (cursor instanceof IdOnlyCursor) {
				return null;
			} else {
				return cursor.getString(1);
			}
		}

		/* (non Javadoc)
		 * @see android.widget.FilterQueryProvider#runQuery
		 */
		@Override
		public final Cursor runQueryOnBackgroundThread(CharSequence constraint) {

			Cursor c = null;
			// Stored before querying so the count and the rows match the constraint that produced
			// this cursor.
			mConstraint = constraint;
			if (getFilterQueryProvider() != null) {
				c = getFilterQueryProvider().runQuery(constraint);
			} else {

				// 文字列が未入力の場合は、検索履歴一覧を返す。
				if (TextUtils.isEmpty(constraint)) {
					if (mIsEnabledHistory) {
						c = SearchHistoryStore.queryHistory(mActivity);
					}
				} else {
					if (mProviderUrl != null && mIsEnabledSuggest) {
						c = mResolver.query(mProviderUrl, null, null,
								new String[]{ constraint.toString() }, null);
					}
				}
			}

			return c;
		}

		@Override
		public final int getCount() {
			final int realCount = super.getCount();
			// Example: 3 history rows with an empty box gives 4; with "ab" typed gives 3; 0 rows
			// gives 0, so the clear row never appears alone.
			if ((mConstraint == null || mConstraint.length() == 0)
				&& realCount != 0) {
				return realCount + 1;
			} else {
				return realCount;
			}
		}

		@Override
		public final Object getItem(int position) {
			final Cursor cursor = getCursor();
			if (cursor == null) {
				return null;
			} else if (cursor.getCount() == position) {
				// 削除用ダミーカーソルを返す
				return mDummyCursor;
			} else {
				return super.getItem(position);
			}
		}

		/* (non Javadoc)
		 * @see android.widget.BaseAdapter#getViewTypeCount()
		 */
		@Override
		public final int getViewTypeCount() {
			// Type 0 is a cursor row and type 1 is the clear row, so the list recycles a view only
			// into a row of the same type.
			return 2;
		}

		/* (non Javadoc)
		 * @see android.widget.BaseAdapter#getItemViewType(int)
		 */
		@Override
		public final int getItemViewType(int position) {
			final Cursor cursor = getCursor();
			if (cursor != null && cursor.getCount() == position) {
				// 削除用ビュータイプを返す
				return 1;
			} else {
				return 0;
			}
		}

		/* (non Javadoc)
		 * @see android.widget.CursorAdapter#getView(int, android.view.View, android.view.ViewGroup)
		 */
		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			final Cursor cursor = getCursor();
			if (cursor == null) {
				// With no cursor the call is left to CursorAdapter's own handling.
				return super.getView(position, convertView, parent);
			} else if (cursor.getCount() == position) {
				// 削除リンクを出す
				return getViewForDelete(position, convertView, parent);
			} else {
				return super.getView(position, convertView, parent);
			}
		}

		/**
		 * 「検索履歴を消去」のビューを取得する
		 * 
		 * @param position ビュー表示対象のpositoin番号
		 * @param view 再利用すべきビュー、無ければnullが渡される
		 * @param parent 親ViewGroup
		 * @return TextViewオブジェクト
		 */
		private View getViewForDelete(int position, View view, ViewGroup parent) {
			// Because the view types are split, a recycled view here is always a clear row and is
			// reused unchanged.
			if (view == null) {
				final TextView tv = (TextView) LayoutInflater.from(mActivity)
					.inflate(android.R.layout.simple_dropdown_item_1line, parent,
						false);
				tv.setGravity(Gravity.CENTER);
				tv.setText("\u691c\u7d22\u5c65\u6b74\u3092\u6d88\u53bb");
				tv.setBackgroundColor(Color.WHITE);
				return tv;
			} else {
				return view;
			}
		}

	}
}
