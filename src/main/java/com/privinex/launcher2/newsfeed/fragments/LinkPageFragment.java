/*
 * Shows one web page in a fragment, with back, forward, refresh/stop and share buttons and a
 * custom action bar. onAttach stores the activity and the web host. onActivityCreated then copies
 * the URL from the arguments into mBaseUrl and runs setUpLayout, which loads the page and wires
 * the buttons. While the WebView loads, a CheckPage task fetches the same URL on a background
 * thread; a 404 or any failure opens an error dialog, whose reload button calls back into
 * onReload. WebView callbacks switch mIsPageLoading and the refresh icon, and mPaused keeps the
 * error dialog from appearing while the fragment is paused.
 */
package com.privinex.launcher2.newsfeed.fragments;

import android.app.ActionBar;
import android.app.ActionBar.LayoutParams;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privinex.launcher2.newsfeed.NewsFeedProperties;
import com.privinex.launcher2.newsfeed.activities.InfoActivity;
import com.privinex.launcher2.newsfeed.customviews.ErrorWebviewDialog;
import com.privinex.launcher2.newsfeed.customviews.ErrorWebviewDialog.IOnReloadClick;
import com.privinex.launcher2.newsfeed.customviews.NewsFeedCustomButton;
import com.privinex.launcher2.newsfeed.utils.CommonUtil;
import com.privinex.launcher2.newsfeed.utils.LogUtils;

import java.util.List;

import jp.trilltrill.newsfeed.R;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * This fragment is showing just a web view.
 * The url is set by the "setBaseUrl" method.
 * 
 */
public class LinkPageFragment extends Fragment implements IOnReloadClick {

	final String TAG = LinkPageFragment.class.getSimpleName();

	ProgressBar mProgressBar;
	WebView mWebView;
	NewsFeedCustomButton mRefresh;
	/**
	 * True between onPageStarted and onPageFinished; the refresh button reads it to choose between
	 * reloading and stopping.
	 */
	boolean mIsPageLoading = false;
	/**
	 * Read by setUpLayout; if it is null there, the error dialog is shown and no page, action bar
	 * or buttons are set up.
	 */
	private String mBaseUrl;// base link url
	private ErrorWebviewDialog mErrorDialog;
	/**
	 * Set in onPause and cleared in onResume; while it is true, showErrorDialog does nothing.
	 */
	private boolean mPaused;
	private Activity mActivity;
	private NewsFeedCustomButton mShare;
	private NewsFeedCustomButton mBack;
	private NewsFeedCustomButton mForward;
	/**
	 * Taken from the LINK_PAGE_DETAIL_ARTICLE argument, default false; when true the share button
	 * is shown and finish pops the back stack.
	 */
	private boolean mCheckLinkDetail = false;
	/**
	 * Set in onAttach; joined with the InfoActivity paths to recognise the privacy, terms and
	 * license pages.
	 */
	private String mWebHost;

	// strips spaces and adds a scheme to urls starting with "www."
	final String correctUrl(final String url) {
		String result = url;
		if (result != null) {
			result = result.replace(" ", "");
			if (result.startsWith("www."))
				result = "http://" + result;
		}
		return result;
	}

	/**
	 * Runs isPageNotFound off the main thread, then shows the error dialog on the main thread when
	 * it returns true. The URL comes from the constructor; execute is called with no parameters,
	 * so params is not read.
	 */
	public class CheckPage extends AsyncTask<String, Void, Boolean> {

		private String url;

		public CheckPage(final String url) {
			super();
			this.url = url;
		}

		@Override
		protected Boolean doInBackground(String... params) {
			return isPageNotFound(url);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				showErrorDialog();
			}
		}

	}

	/**
	 * check Url
	 * 
	 * @param url
	 *            Url
	 * @return true if page not found
	 */
	final boolean isPageNotFound(String url) {
		// Returns true when the server answers 404 or when any exception occurs.
		// Returns false for the privacy page and for URLs that URLUtil rejects, since no request
		// is made for those.
		boolean isError = false;
		// A new client is made for each call; the finally block shuts its connection manager down
		// on every path, including the early return for the privacy page.
		HttpClient client = new DefaultHttpClient();
		try {
			// A null url throws on the equals call below, inside the try, so it counts as an
			// error.
			LogUtils.logD(TAG, "isPageNotFound base url" + url);

			// the privacy policy page is not checked
			if (url.equals(mWebHost + InfoActivity.privacy_url)) {
				return isError;
			}

			// URLs that URLUtil rejects make no request and leave isError false, so CheckPage
			// shows nothing for them.
			if (URLUtil.isValidUrl(url)) {
				HttpGet httpHead = new HttpGet(url);
				HttpResponse response = client.execute(httpHead);
				int status = response.getStatusLine().getStatusCode();
				String text = EntityUtils.toString(response.getEntity());
				LogUtils.logD(TAG, "html content" + text);
				// Only 404 counts as an error: a 500 returns false, while a timeout or an unknown
				// host ends in the catch and returns true.
				if (status == 404) {
					LogUtils.logD(TAG, "page not found");
					isError = true;
				} else {
					LogUtils.logD(TAG, "page is found");
				}
			}
		} catch (Exception e) {
			isError = true;
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}
		return isError;
	}

	/**
	 * Set when a failing store URL is handed to another activity; onResume then calls finish, so
	 * returning to this fragment closes the page.
	 */
	boolean bCheckOpenGL = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.trill_link_page, container, false);
	}

	private ActionBar mActionBar;
	private NewsFeedCustomButton mActionBarBack;
	private TextView mTitleActionBar;
	private NewsFeedCustomButton mFavorite;

	/**
	 * Replaces the action bar content with a custom view whose left button calls finish and whose
	 * right button is hidden. mTitleActionBar is assigned only here, so setTitle does nothing
	 * until this method has run.
	 */
	private void setUpActionBar() {
		mActionBar = getActivity().getActionBar();
		Context ctx = getActivity();
		LayoutInflater inflater = LayoutInflater.from(ctx);
		View view = inflater.inflate(R.layout.trill_action_bar, null);
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayShowTitleEnabled(false);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		mActionBar.setCustomView(view, params);
		mActionBar.setDisplayShowCustomEnabled(true);

		mActionBarBack = (NewsFeedCustomButton) view
				.findViewById(R.id.action_bar_left_Button);
		mFavorite = (NewsFeedCustomButton) view
				.findViewById(R.id.action_bar_right_button);
		mActionBarBack.setVisibility(View.VISIBLE);
		mTitleActionBar = (TextView) view.findViewById(R.id.action_bar_title);
		mFavorite.setVisibility(android.view.View.INVISIBLE);
		mActionBar.show();
		mActionBarBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View clicked) {
				finish();
			}
		});
		setTitle("");
		ColorDrawable colorDrawable = new ColorDrawable(-1);
		mActionBar.getCustomView().setBackgroundDrawable(colorDrawable);
		mActionBar.setBackgroundDrawable(colorDrawable);
	}

	private View mRootView;

	final private void setUpLayout() {
		// getView returns the layout inflated in onCreateView, which is why this method runs from
		// onActivityCreated.
		mRootView = getView();
		mRootView.setBackgroundResource(R.color.color02);
		mProgressBar = (ProgressBar) mRootView
				.findViewById(R.id.link_page_progress_bar);
		mWebView = (WebView) mRootView.findViewById(R.id.link_page_webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		mWebView.getSettings().setAllowContentAccess(false);
		mWebView.getSettings().setAllowFileAccess(false);
		// mProgressBar and mWebView are already assigned, so showErrorDialog can use them on this
		// path too.
		if (mBaseUrl == null) {
			showErrorDialog();
		} else {
			// The WebView loads the corrected URL while CheckPage checks it in parallel.
			mWebView.loadUrl(correctUrl(mBaseUrl));
			CheckPage chkPage = new CheckPage(correctUrl(mBaseUrl));
			chkPage.execute();

			// The client is set after loadUrl is called. Its callbacks run on the main thread
			// after this method returns, and by then mRefresh has been assigned.
			mWebView.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					// isAdded skips callbacks that arrive after the fragment has left its
					// activity, when getResources would throw.
					if (isAdded()) {
						try {
							updateButtonStatus();
							mRefresh.setImageDrawable(getResources()
									.getDrawable(R.drawable.icon_refresh_on));
							mRefresh.setTouchState(
									R.drawable.icon_refresh_on,
									R.drawable.icon_refresh_on);
							mIsPageLoading = false;
						} catch (Exception e) {
							e.printStackTrace();
						}
						super.onPageFinished(view, url);
					}
				}

				@Override
				public void onPageStarted(WebView view, String url,
						Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
					if (isAdded()) {
						mRefresh.setImageDrawable(getResources().getDrawable(
								R.drawable.icon_stop_on));
						mRefresh.setTouchState(R.drawable.icon_stop_on,
								R.drawable.icon_stop_on);
						mIsPageLoading = true;
					}
				}

				@Override
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
					LogUtils.logD(TAG, "onReceivedError" + errorCode + " "
							+ description);
					// Connection errors are ignored. Other codes show the dialog, unless the
					// failing URL contains one of the store markers; such a URL is opened in
					// another activity instead.
					if (errorCode != ERROR_CONNECT) {
						if (failingUrl == null) {
							showErrorDialog();
						} else {
							// store links are opened outside the web view
							if (failingUrl.contains("market://")
									|| failingUrl.contains("play.google.com")) {
								bCheckOpenGL = true;
								startActivity(new Intent(Intent.ACTION_VIEW,
										Uri.parse(failingUrl)));
							} else {
								showErrorDialog();
							}
						}
					}
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					return false;
				}
			});

			mWebView.setWebChromeClient(new WebChromeClient() {

				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					super.onProgressChanged(view, newProgress);
					LogUtils.logD(TAG, "Progress " + newProgress);
					mProgressBar.setProgress(newProgress);
					// The bar is hidden at 100 and shown again by the refresh button or by
					// showErrorDialog.
					if (newProgress == 100) {
						mProgressBar.setVisibility(View.GONE);
					}
				}
			});
			setUpActionBar();
			mBack = (NewsFeedCustomButton) mRootView.findViewById(R.id.back);
			mBack.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mWebView.canGoBack()) {
						mWebView.goBack();
					}
				}
			});
			mBack.setTouchState(R.drawable.icon_back_on,
					R.drawable.icon_back_off);

			mForward = (NewsFeedCustomButton) mRootView
					.findViewById(R.id.forward);
			mForward.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mWebView.canGoForward()) {
						mWebView.goForward();
					}
				}
			});
			mForward.setTouchState(R.drawable.icon_prev_on,
					R.drawable.icon_prev_off);
			// No page has loaded yet, so both arrows start disabled; onPageFinished updates them
			// after each load.
			updateButtonStatus();
			mRefresh = (NewsFeedCustomButton) mRootView
					.findViewById(R.id.refresh);
			mRefresh.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// When idle, reload the current URL and run the 404 check on it again. While
					// loading, stop, hide the bar and restore the refresh icon.
					if (!mIsPageLoading) {
						mProgressBar.setVisibility(View.VISIBLE);
						mWebView.loadUrl(mWebView.getUrl());
						String url = mWebView.getUrl();
						if (url != null) {
							CheckPage chkPage = new CheckPage(correctUrl(url));
							chkPage.execute();
						}
					} else {
						mWebView.stopLoading();
						mProgressBar.setVisibility(View.INVISIBLE);
						mRefresh.setImageDrawable(getResources().getDrawable(
								R.drawable.icon_refresh_on));
						mRefresh.setTouchState(R.drawable.icon_refresh_on,
								R.drawable.icon_refresh_on);
					}
				}
			});
			mRefresh.setTouchState(R.drawable.icon_refresh_on,
					R.drawable.icon_refresh_on);
			mShare = (NewsFeedCustomButton) mRootView.findViewById(R.id.share);
			// Shown only for detail articles; otherwise the button keeps the visibility set in the
			// layout.
			if (mCheckLinkDetail)
				mShare.setVisibility(View.VISIBLE);
			mShare.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					shareUrl();
				}
			});
		}
	}

	/**
	 * Shares the page URL together with the app download links via a chooser.
	 */
	final void shareUrl() {

		// The shared text has one item per line: link title, source name, mBaseUrl, the download
		// label followed by its link, and a store link ending in this app's package name.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		String subject = this.getResources().getString(
				R.string.share_title_null);
		String urlLinkTitle = this.getResources().getString(
				R.string.share_title_null);
		String source = this.getResources().getString(
				R.string.yahoo_beauty);
		String download = this.getResources().getString(
				R.string.share_download_app);
		String appURL = this.getResources().getString(
				R.string.share_download_app_link);
		String appGgURL = this.getResources().getString(
				R.string.sort_link_download_app_gg)
				+ getActivity().getPackageName();
		String shareUrl = mBaseUrl;
		String text = urlLinkTitle + "\n" + source + "\n" + shareUrl + "\n"
				+ download + appURL + "\n" + appGgURL;

		final PackageManager pm = getActivity().getPackageManager();
		final List<ResolveInfo> activityList = pm.queryIntentActivities(intent,
				0);
		for (int i = 0; i < activityList.size(); i++) {
			final ResolveInfo app = activityList.get(i);

			if (app.activityInfo.name.contains("android.gm")) {// GMAIL client
																// name
				break;
			}
		}
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(android.content.Intent.EXTRA_TEXT, text);
		startActivity(Intent.createChooser(intent,
				getString(R.string.share_chooser_text)));
	}

	final void showErrorDialog() {
		// Does nothing while paused. Otherwise it blanks the page with a script and dismisses any
		// dialog already open, so only one is shown. It then creates a new dialog wired to
		// onReload, and skips show when the activity is finishing.
		if (!mPaused) {
			mProgressBar.setVisibility(View.VISIBLE);
			mWebView.loadUrl("javascript:document.open();document.close();");
			if (mActivity != null) {
				if (mErrorDialog != null) {
					mErrorDialog.dismiss();
				}
				mErrorDialog = new ErrorWebviewDialog(mActivity,
						R.style.ErrorDialogTheme);
				mErrorDialog.setReload(this);
				if (!mActivity.isFinishing()) {
					mErrorDialog.show();
				}
			}
		}
	}

	/**
	 * Each arrow is enabled with its on icon when the WebView has history in that direction, and
	 * disabled with its off icon otherwise. This needs mBack, mForward and an attached activity.
	 */
	final void updateButtonStatus() {
		if (mWebView.canGoBack()) {
			mBack.setEnabled(true);
			mBack.setImageDrawable(getActivity().getResources().getDrawable(
					R.drawable.icon_back_on));
		} else {
			mBack.setEnabled(false);
			mBack.setImageDrawable(getActivity().getResources().getDrawable(
					R.drawable.icon_back_off));
		}

		if (mWebView.canGoForward()) {
			mForward.setEnabled(true);
			mForward.setImageDrawable(getActivity().getResources().getDrawable(
					R.drawable.icon_prev_on));
		} else {
			mForward.setEnabled(false);
			mForward.setImageDrawable(getActivity().getResources().getDrawable(
					R.drawable.icon_prev_off));
		}
	}

	public void finish() {
		FragmentManager manager = getFragmentManager();
		// Does nothing when the back stack is empty. With no action bar, or for a detail article,
		// it pops the top entry; otherwise it asks the host to reset, which requires the host to
		// be an InfoActivity.
		if (manager != null && manager.getBackStackEntryCount() > 0) {
			if (getActivity().getActionBar() == null || mCheckLinkDetail) {
				manager.popBackStack();
			} else {
				((com.privinex.launcher2.newsfeed.activities.InfoActivity) getActivity())
						.resetActivity();
			}
		}
	}

	public WebView getWebView() {
		return mWebView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The fragment must be created with arguments, since they are read here with no null
		// check.
		String url = getArguments().getString(NewsFeedProperties.LINK_PAGE_BASE_URL);
		mCheckLinkDetail = getArguments().getBoolean(NewsFeedProperties.LINK_PAGE_DETAIL_ARTICLE,false);
		LogUtils.logI(TAG, "base url " + url);
		// A missing URL leaves mBaseUrl as it was, which may have been set earlier through
		// setBaseUrl.
		if (url != null) {
			setBaseUrl(url);
		}
		setUpLayout();
	}

	public void onAttach(Activity c) {
		super.onAttach(c);
		this.mActivity = c;
		// Stored on attach because isPageNotFound and setTitle compare URLs against it later.
		mWebHost = c.getString(R.string.newsui_web_host);
	}

	public void onDestroy() {
		if (mWebView != null) {
			LogUtils.logI("TrillLinkPage", "Destroy webview");
			// The WebView is destroyed here rather than in onDestroyView, and the field is cleared
			// after.
			mWebView.destroy();
			mWebView = null;
		}

		super.onDestroy();
	}

	public void onDestroyView() {
		super.onDestroyView();
	}

	public void onDetach() {
		super.onDetach();
		showErrorDialog();
	}

	public void onPause() {
		super.onPause();
		mPaused = true;
		// call onPause thats way js stuff gets paused
		mWebView.onPause();
	}

	@Override
	public void onReload() {
		// Called by the error dialog through setReload. It reloads mBaseUrl rather than the
		// current page and only hides the dialog; the next showErrorDialog dismisses it.
		mWebView.loadUrl(correctUrl(mBaseUrl));
		mErrorDialog.hide();
	}

	public void onResume() {
		mWebView.onResume();
		super.onResume();
		// Cleared after the WebView resumes, so error dialogs can show again.
		mPaused = false;
		// After returning from an opened store link, the page closes itself.
		if (bCheckOpenGL) {
			finish();
		}
	}

	@Override
	public void onStop() {
		super.onStop();

		CommonUtil.isAppInBackground(getActivity());
	}

	public void setBaseUrl(String linkUrl) {
		// Takes effect only before setUpLayout runs; a URL in the arguments replaces it in
		// onActivityCreated.
		mBaseUrl = linkUrl;
	}

	public void setTitle(String mTitle) {
		// The text is chosen from mBaseUrl alone. The terms, privacy or license page gets its
		// fixed title in color06, and any other URL leaves the title as it is. mBaseUrl must not
		// be null once the action bar exists.
		if (mTitleActionBar != null) {
			if (mBaseUrl.equals(mWebHost + InfoActivity.term_url)) {
				mTitleActionBar.setTextColor(getResources().getColor(
						R.color.color06));
				mTitleActionBar.setText(getResources().getString(
						R.string.info_title_usage_rule));
			} else {
				if (mBaseUrl.equals(mWebHost + InfoActivity.privacy_url)) {
					mTitleActionBar.setTextColor(getResources().getColor(
							R.color.color06));
					mTitleActionBar.setText(getResources().getString(
							R.string.info_title_privacy_policy));
				} else {
					if (mBaseUrl.equals(mWebHost + InfoActivity.license_url)) {
						mTitleActionBar.setTextColor(getResources().getColor(
								R.color.color06));
						mTitleActionBar.setText(getResources().getString(R.string.info_title_license));
					}
				}
			}
		}
	}
}
