/*
 * Shows a web page, whose URL comes from the fragment arguments, in a WebView with a custom action
 * bar and a bottom bar of back, forward, refresh and share buttons. onActivityCreated stores the
 * URL and calls setUpLayout. That method loads the page and starts a CheckPage task that requests
 * the same URL over HTTP off the main thread. Both that task and the WebView error callback lead
 * to showErrorDialog, whose reload button calls back into onReload. mIsPageLoading, set by the
 * WebView callbacks, tells the refresh button whether to reload or stop.
 */
package com.privinex.launcher2.newsfeed.fragments;

import android.app.ActionBar;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privinex.launcher2.newsfeed.NewsFeedProperties;
import com.privinex.launcher2.newsfeed.activities.BaseActivity;
import com.privinex.launcher2.newsfeed.customviews.ErrorWebviewDialog;
import com.privinex.launcher2.newsfeed.customviews.ErrorWebviewDialog.IOnReloadClick;
import com.privinex.launcher2.newsfeed.customviews.NewsFeedCustomButton;
import com.privinex.launcher2.newsfeed.utils.LogUtils;

import java.io.IOException;
import java.util.List;

import jp.trilltrill.newsfeed.R;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class LinkPageNotificationFragment extends Fragment implements IOnReloadClick {
    ProgressBar mProgressBar;
    /**
     * Raw URL as received; correctUrl is applied at each load rather than stored here, and sharing
     * sends this value, not the page currently shown.
     */
    String mBaseUrl;
    /**
     * Created in setUpLayout and set to null in onDestroy, so onPause, onResume and onReload
     * assume setUpLayout has already run.
     */
    WebView mWebView;
    NewsFeedCustomButton mRefresh;
    final String TAG = LinkPageNotificationFragment.class.getSimpleName();
    private NewsFeedCustomButton mActionBarBack;
    private NewsFeedCustomButton mFavorite;
    private TextView mTitleActionBar;
    private NewsFeedCustomButton mBack;
    private NewsFeedCustomButton mForward;
    private NewsFeedCustomButton mShare;
    private View mRootView;
    private ActionBar mActionBar;
    /**
     * Holds the last dialog shown so that a new error can dismiss it before creating another,
     * keeping at most one on screen from this fragment.
     */
    private ErrorWebviewDialog mErrorDialog;
    /**
     * Written by onPageStarted and onPageFinished, read by the refresh button; true from the start
     * of a load until it finishes.
     */
    boolean mIsPageLoading = false;

    /**
     * Runs the blocking HTTP check from isPageNotFound on a background thread and shows the error
     * dialog on the main thread when the result is true.
     */
    public class CheckPage extends AsyncTask<String, Void, Boolean> {
        private String url;

        public CheckPage(String url) {
            this.url = url;
        }

        @Override
        protected Boolean doInBackground(String... arg0) {            
            // Checks the URL given to the constructor; any strings passed to execute are ignored.
            return isPageNotFound(url);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            LogUtils.logD(TAG, "onPostExecute " + result);
            // A check that ends after the page was left shows nothing.
            if (result && isAdded()){
                showErrorDialog();
            }
        }

    }

    final String correctUrl(String url){
        if (url.startsWith("www.")) {
            return "http://" + url;
        }
        return url;
    }

    /**
     * Returns true when the server answers 404, and also when the request throws an IOException.
     * It never flags the terms URL, a URL that URLUtil rejects or one that is no valid URI, and it
     * returns false for them without making a request.
     */
    final boolean isPageNotFound(String baseUrl) {

        boolean isPageNotFound = false;
        // A new client per call; the finally block shuts its connection manager down on every
        // path, including the early return.
        HttpClient client = new DefaultHttpClient();
        try {
            LogUtils.logD(TAG, "isPageNotFound base url" + baseUrl);
            if (baseUrl.equals("http://app-terms.example/terms#privacy_policy")
                    || !URLUtil.isValidUrl(baseUrl)) {
                return false;
            }

            HttpGet request = new HttpGet(baseUrl);
            HttpResponse httpResponse = client.execute(request);
            // The status code alone decides the result; the body is read and logged but not
            // inspected, so a 500 or a redirect status counts as found.
            int responseCode = (httpResponse.getStatusLine().getStatusCode());
            HttpEntity entity = (httpResponse.getEntity());
            String strHtml = (EntityUtils.toString(entity));
            LogUtils.logD(TAG, "html content" + strHtml);
            if (responseCode == 404) {
                LogUtils.logD(TAG, "page not found");
                isPageNotFound = true;

            } else {
                LogUtils.logD(TAG, "page is found");
            }

        } catch (IOException e) {
            e.printStackTrace();
            isPageNotFound = true;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            client.getConnectionManager().shutdown();
        }
        return isPageNotFound;
    }

    private void setUpActionBar() {
        // Replaces the activity's action bar content with a custom view; the bar is hidden again
        // in finish when this fragment is popped.
        mActionBar = getActivity().getActionBar();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View v = inflater.inflate(R.layout.trill_action_bar, null);

        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);
        mActionBar.setCustomView(v,
                new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBarBack = (NewsFeedCustomButton) v
                .findViewById(R.id.action_bar_left_Button);
        mFavorite = (NewsFeedCustomButton) v
                .findViewById(R.id.action_bar_right_button);
        mActionBarBack.setVisibility(View.VISIBLE);
        mTitleActionBar = (TextView) v.findViewById(R.id.action_bar_title);
        mFavorite.setVisibility(View.INVISIBLE);
        mActionBar.show();
        // The left action bar button leaves this fragment via finish rather than moving back
        // through the WebView history.
        mActionBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The same white drawable backs both the custom view and the bar itself.
        ColorDrawable colorDrawable = new ColorDrawable(Color.WHITE);
        mActionBar.getCustomView().setBackgroundDrawable(colorDrawable);
        mActionBar.setBackgroundDrawable(colorDrawable);

    }

    private void setUpLayout() {
        // getView is non-null here only because this runs from onActivityCreated, after
        // onCreateView has returned the inflated layout.
        mRootView = getView();
        mRootView.setBackgroundResource(R.color.color02);
        mProgressBar = (ProgressBar) mRootView.findViewById(R.id.link_page_progress_bar);
        mWebView = (WebView) mRootView.findViewById(R.id.link_page_webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.getSettings().setAllowContentAccess(true);
        // File access is turned off in all three forms, while content access stays on.
        mWebView.getSettings().setAllowFileAccess(false);
        mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        // The page load and the CheckPage request go out independently, so the WebView may render
        // a page that the HTTP check later reports as missing; the dialog then blanks it.
        mWebView.loadUrl(correctUrl(mBaseUrl));


        new CheckPage(correctUrl(mBaseUrl)).execute();


        // These callbacks use mRefresh, which is only assigned further down in this method, so
        // they depend on being invoked after setUpLayout has returned.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtils.logD(TAG, "base Url " + mBaseUrl + " \n new url " + url);
                LogUtils.logD(TAG,
                        " webstatus " + mWebView.canGoBack() + " " + mWebView.canGoForward());
                // Back and forward availability changes only as pages finish, so the buttons are
                // refreshed here and once during setup.
                updateButtonStatus();

                // Restores the refresh icon that onPageStarted swapped for the stop icon.
                mRefresh.setImageDrawable(getResources().getDrawable(R.drawable.icon_refresh_off));
                mRefresh.setTouchState(R.drawable.icon_refresh_on,
                        R.drawable.icon_refresh_off);

                mIsPageLoading = false;

                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mRefresh.setImageDrawable(getResources().getDrawable(R.drawable.icon_stop_on));
                mRefresh.setTouchState(R.drawable.icon_stop_on, R.drawable.icon_stop_on);

                mIsPageLoading = true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                    String description, String failingUrl) {
                LogUtils.logD(TAG, "onReceivedError" + errorCode + " " + description);
                // -6 (WebViewClient.ERROR_CONNECT) does not show the error dialog
                if (errorCode != -6) {
                    showErrorDialog();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps every link inside this WebView instead of handing it to
                // another app.
                return false;
            }

        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                LogUtils.logD(TAG, "Progress " + newProgress);
                mProgressBar.setProgress(newProgress);
                // The bar is hidden at 100 and shown again only by the refresh button or the error
                // dialog.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        });

        // set up for action bar

        setUpActionBar();

        // setup for bottom button bar
        mBack = (NewsFeedCustomButton) mRootView.findViewById(R.id.back);
        mBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                }
            }
        });
        // setTouchState appears to receive the pressed and normal images for each button, matching
        // the pairs used with setImageDrawable elsewhere.
        mBack.setTouchState(R.drawable.icon_back_on, R.drawable.icon_back_off);

        mForward = (NewsFeedCustomButton) mRootView.findViewById(R.id.forward);
        mForward.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (mWebView.canGoForward()) {
                    mWebView.goForward();
                }
            }
        });

        // The forward button reuses the "prev" images.
        mForward.setTouchState(R.drawable.icon_prev_on, R.drawable.icon_prev_off);

        updateButtonStatus();

        mRefresh = (NewsFeedCustomButton) mRootView.findViewById(R.id.refresh);
        mRefresh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // While a page is loading the button acts as stop; otherwise it reloads the
                // current page, not mBaseUrl, and checks that URL again.
                if (!mIsPageLoading) {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mWebView.loadUrl(mWebView.getUrl());
                    // getUrl can be null before any page has been committed, so the check is
                    // skipped then.
                    String url = mWebView.getUrl();
                    if (url != null) {
                        new CheckPage(correctUrl(url)).execute();
                    }
                } else {
                    mWebView.stopLoading();
                    // INVISIBLE keeps the bar's space in the layout, unlike the GONE used when
                    // progress reaches 100.
                    mProgressBar.setVisibility(View.INVISIBLE);
                    // Stopping may not reach onPageFinished, so the refresh icon is reset here by
                    // hand.
                    mRefresh.setImageDrawable(getResources().getDrawable(
                            R.drawable.icon_refresh_off));
                    mRefresh.setTouchState(R.drawable.icon_refresh_on,
                            R.drawable.icon_refresh_off);
                }
            }
        });

        mRefresh.setTouchState(R.drawable.icon_refresh_on, R.drawable.icon_refresh_off);

        mShare = (NewsFeedCustomButton) mRootView.findViewById(R.id.share);
        mShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shareUrl();
            }
        });
    }

    /**
     * Builds a plain-text send intent from fixed string resources, mBaseUrl and the app's package
     * name, then lets the user pick the target app through a chooser.
     */
    final void shareUrl() {
        Intent browserIntent = new Intent();
        browserIntent.setAction(Intent.ACTION_SEND);
        browserIntent.setType("text/plain");
        browserIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        String subject = getResources().getString(R.string.share_title_null);
        String message = getResources().getString(R.string.share_title_null)
                + "\n" + getResources().getString(R.string.yahoo_beauty)
                + "\n" + mBaseUrl + "\n"
                + getResources().getString(R.string.share_download_app)
                + getResources().getString(R.string.share_download_app_link)
                + "\n"
                + getResources().getString(R.string.sort_link_download_app_gg)
                + getActivity().getPackageName();
        final PackageManager pm = getActivity().getPackageManager();
        final List<ResolveInfo> matches = pm.queryIntentActivities(
                browserIntent, 0);
        for (final ResolveInfo info : matches) {
            if (info.activityInfo.name.contains("android.gm"))
                break;
        }

        browserIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        browserIntent.putExtra(Intent.EXTRA_TEXT, message);
        // The chooser always opens, even if only one app can take the intent.
        startActivity(Intent.createChooser(browserIntent,
                getString(R.string.share_chooser_text)));
    }

    final void showErrorDialog() {
        mProgressBar.setVisibility(View.VISIBLE);
        // Clears the WebView's document so the failed page is not left visible behind the dialog.
        mWebView.loadUrl("javascript:document.open();document.close();");
        if (mErrorDialog != null) {
            mErrorDialog.dismiss();
        }
        mErrorDialog = new ErrorWebviewDialog(getActivity(),
                R.style.ErrorDialogTheme);
        // The fragment itself is the reload listener, so the dialog's reload action ends in
        // onReload.
        mErrorDialog.setReload(LinkPageNotificationFragment.this);
        // Skipping show on a finishing activity avoids opening a dialog over a window that is
        // going away; the dialog is still stored in mErrorDialog.
        if (!getActivity().isFinishing()) {
            mErrorDialog.show();
        }
    }
    
    /**
     * Each arrow is both enabled and given its on or off image from the WebView history, so a
     * disabled arrow also looks dimmed.
     */
    final void updateButtonStatus(){
        if (mWebView.canGoBack()) {
            mBack.setEnabled(true);
            mBack.setImageDrawable(getActivity().getResources()
                    .getDrawable(
                            R.drawable.icon_back_on));

        } else {
            mBack.setEnabled(false);
            mBack.setImageDrawable(getActivity().getResources()
                    .getDrawable(
                            R.drawable.icon_back_off));
        }

        if (mWebView.canGoForward()) {
            mForward.setEnabled(true);
            mForward.setImageDrawable(getActivity().getResources()
                    .getDrawable(
                            R.drawable.icon_prev_on));

        } else {
            mForward.setEnabled(false);
            mForward.setImageDrawable(getActivity().getResources()
                    .getDrawable(
                            R.drawable.icon_prev_off));
        }
    }

    /**
     * Does nothing when the back stack is empty; otherwise it hides the action bar, sets the flag
     * on the host and pops the top entry, which this code assumes is this fragment.
     */
    public void finish() {

        FragmentManager fm = getActivity().getSupportFragmentManager();
        if (fm != null) {
            if (fm.getBackStackEntryCount() > 0) {

                if (getActivity().getActionBar() != null) {
                    getActivity().getActionBar().hide();

                }
                // The cast requires the host activity to be a BaseActivity.
                BaseActivity acty = (BaseActivity) getActivity();
                acty.mCheckNotificationScreen = true;

                fm.popBackStack();
            }
        }
    }

    public WebView getWebView() {
        return mWebView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Intent i = getActivity().getIntent();
        Bundle bunde = getArguments();
        // getArguments must have been set when the fragment was created, because the bundle is
        // used without a null check.
        String baseUrl = bunde.getString(NewsFeedProperties.LINK_PAGE_BASE_URL);
        LogUtils.logI(TAG, "base url " + baseUrl);
        // A null argument leaves any URL given earlier through setBaseUrl in place.
        if (baseUrl != null) {
            setBaseUrl(baseUrl);
         }

        setUpLayout();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.trill_link_page, container, false);
    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            LogUtils.logI("TrillLinkPage", "Destroy webview");
            // Destroying here, not in onDestroyView, keeps the WebView alive across a view
            // teardown until the fragment itself ends.
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        mWebView.onPause();
    }

    @Override
    public void onReload() {
        // Reloads the original URL, not the page the user had navigated to.
        mWebView.loadUrl(correctUrl(mBaseUrl));
        // hide keeps the dialog object for reuse, while showErrorDialog dismisses it and builds a
        // new one.
        mErrorDialog.hide();

    }

    @Override
    public void onResume() {
        // The WebView resumes before the fragment's own onResume, mirroring onPause, where it
        // pauses after.
        mWebView.onResume();
        super.onResume();
    }

    /**
     * Must be called before onActivityCreated to take effect on the first load, because
     * setUpLayout reads mBaseUrl only once there.
     */
    public void setBaseUrl(String baseUrl) {
        this.mBaseUrl = baseUrl;
    }
    
}
