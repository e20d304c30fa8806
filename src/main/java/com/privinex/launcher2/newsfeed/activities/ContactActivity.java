/*
 * Shows the contact page from the configured web host in a WebView, with back, forward and
 * refresh/stop buttons and a reload dialog on failure. setUpLayout loads the page and, in
 * parallel, starts a CheckPage task that fetches the same URL over HTTP on a background thread. If
 * that body contains "404 Not Found" or the fetch throws, showErrorDialog runs on the UI thread.
 * The WebViewClient callbacks keep mIsPageLoading and the refresh icon in step, so one button
 * reloads while idle and stops while loading. mPaused, set in onPause and cleared in onResume,
 * keeps the dialog from appearing while the activity is not in the foreground.
 */
package com.privinex.launcher2.newsfeed.activities;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.privinex.launcher2.newsfeed.customviews.ErrorWebviewDialog;
import com.privinex.launcher2.newsfeed.customviews.ErrorWebviewDialog.IOnReloadClick;
import com.privinex.launcher2.newsfeed.customviews.NewsFeedCustomButton;
import com.privinex.launcher2.newsfeed.utils.LogUtils;

import java.io.IOException;

import jp.trilltrill.newsfeed.R;

import org.apache.http.HttpResponse;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

/**
 * お問い合わせ画面「contact」
 */
@SuppressLint("SetJavaScriptEnabled")
public class ContactActivity extends BaseActivity implements IOnReloadClick {
    final String TAG = ContactActivity.class.getSimpleName();
    ProgressBar mProgressBar;
    WebView mWebView;
    /**
     * True from onPageStarted until onPageFinished; the refresh button reads it to choose between
     * reloading and stopping.
     */
    boolean mIsPageLoading = false;
    private String mBaseUrl;
    private ErrorWebviewDialog mErrorDialog;
    private NewsFeedCustomButton mBack;
    private NewsFeedCustomButton mForward;
    NewsFeedCustomButton mRefresh;
    /**
     * Read by showErrorDialog so that errors or probe results arriving between onPause and
     * onResume show no dialog.
     */
    private boolean mPaused;

    /**
     * "www." で始まるURLに "http://" を付ける
     */
    final String correctUrl(String url) {
        if (url.startsWith("www.")) {
            url = "http://" + url;
        }
        return url;
    }

    /**
     * ページの内容に "404 Not Found" が含まれるか、取得に失敗した場合に true を返す
     */
    final boolean isPageNotFound(String url) {
        // Starts as true so that an IOException leaves the result as not found and the caller
        // shows the error dialog; the method does blocking network I/O, so it is called from
        // CheckPage.doInBackground rather than the UI thread.
        boolean pageNotFound = true;
        DefaultHttpClient httpClient = new DefaultHttpClient();
        try {
            HttpGet httpGet = new HttpGet(url);
            HttpResponse httpResponse;
            httpResponse = httpClient.execute(httpGet);
            httpResponse.getStatusLine().getStatusCode();
            String html = EntityUtils.toString(httpResponse.getEntity());
            LogUtils.logD(TAG, "html content" + html);
            // Only the body text decides the result: a body without the phrase gives false
            // whatever the response status.
            pageNotFound = html.contains("404 Not Found") ? true : false;
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            // Shutting down the connection manager in finally releases the client's connections on
            // both the success path and the IOException path.
            httpClient.getConnectionManager().shutdown();
        }
        return pageNotFound;
    }

    private void setUpLayout() {
        setContentView(R.layout.trill_about_us);
        mProgressBar = (ProgressBar)findViewById(R.id.about_us_progress_bar);
        mWebView = (WebView)findViewById(R.id.about_us_webview);
        // The URL is the host string resource with "contact" appended directly, so the resource
        // needs its own trailing separator for this to form a path.
        mBaseUrl = getString(R.string.newsui_web_host) + "contact";
        mWebView.getSettings().setJavaScriptEnabled(true);
        /* window.open をサポートするため */
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.getSettings().setAllowContentAccess(true);
        mWebView.getSettings().setAllowFileAccess(false);
        mWebView.loadUrl(mBaseUrl);
        // The WebView load and this probe run side by side; the probe makes its own HTTP request,
        // so the page is fetched twice.
        new CheckPage(ContactActivity.this, correctUrl(mBaseUrl)).execute();
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading each navigated URL in this same WebView and returning true keeps link
                // clicks inside the activity.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // History changes only with navigation, so back/forward state is refreshed once
                // per finished page.
                updateButtonStatus();
                mRefresh.setImageDrawable(getResources().getDrawable(R.drawable.icon_refresh_off));
                mRefresh.setTouchState(R.drawable.icon_refresh_on, R.drawable.icon_refresh_off);
                mIsPageLoading = false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mRefresh.setImageDrawable(getResources().getDrawable(R.drawable.icon_stop_on));
                // Both touch states use the stop icon so the button keeps showing stop, pressed or
                // not, during loading.
                mRefresh.setTouchState(R.drawable.icon_stop_on, R.drawable.icon_stop_on);
                mIsPageLoading = true;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                LogUtils.logD(TAG, "onReceivedError " + errorCode);
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Any load error blanks the page and offers a reload of the base URL through
                // showErrorDialog.
                showErrorDialog();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                LogUtils.logD(TAG, "onReceivedSslError " + error.toString());
                super.onReceivedSslError(view, handler, error);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                mProgressBar.setProgress(newProgress);
                // The bar is hidden only at 100; the refresh click and showErrorDialog make it
                // visible again.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.INVISIBLE);
                }
            }
        });

        mBack = (NewsFeedCustomButton)findViewById(R.id.back);
        mBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // go previous page button
                Toast.makeText(ContactActivity.this, "previous clicked", Toast.LENGTH_LONG).show();
                // With an empty history the click does nothing; updateButtonStatus also disables
                // the button in that case.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                }
            }
        });
        mBack.setTouchState(R.drawable.icon_back_on, R.drawable.icon_back_off);

        mForward = (NewsFeedCustomButton)findViewById(R.id.forward);
        mForward.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // go forward button
                Toast.makeText(ContactActivity.this, "previous forward", Toast.LENGTH_LONG).show();
                if (mWebView.canGoForward()) {
                    mWebView.goForward();
                }
            }
        });
        mForward.setTouchState(R.drawable.icon_prev_on, R.drawable.icon_prev_off);

        // set status
        updateButtonStatus();

        // process refresh button click event
        mRefresh = (NewsFeedCustomButton)findViewById(R.id.refresh);
        mRefresh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // While idle, a click reloads the current URL and starts a new CheckPage probe for
                // it; while loading, it stops the load and restores the refresh icon itself.
                if (!mIsPageLoading) {
                    // reload button
                    mProgressBar.setVisibility(View.VISIBLE);
                    mWebView.loadUrl(mWebView.getUrl());
                    String url = mWebView.getUrl();
                    // getUrl can return null before any page has loaded, so the probe is skipped
                    // then.
                    if (url != null) {
                        new CheckPage(ContactActivity.this, correctUrl(url)).execute();
                    }
                } else {
                    // cross - stop loading
                    mWebView.stopLoading();
                    mProgressBar.setVisibility(View.INVISIBLE);
                    mRefresh.setImageDrawable(getResources().getDrawable(R.drawable.icon_refresh_off));
                    mRefresh.setTouchState(R.drawable.icon_refresh_on, R.drawable.icon_refresh_off);
                }
            }
        });
        mRefresh.setTouchState(R.drawable.icon_refresh_on, R.drawable.icon_refresh_off);
    }

    /**
     * エラー時のリロード用ダイアログを表示する
     */
    final void showErrorDialog() {
        // Nothing happens while paused, so a probe or load error finishing in the background shows
        // no dialog.
        if (!mPaused) {
            mProgressBar.setVisibility(View.VISIBLE);
            // Running document.open() and document.close() in the page replaces its content with
            // an empty document, so the failed page is not left behind the dialog.
            mWebView.loadUrl("javascript:document.open();document.close();");
            // A previous dialog is dismissed first, so when the WebView error and the CheckPage
            // result both arrive only one dialog stays on screen.
            if (mErrorDialog != null) {
                mErrorDialog.dismiss();
            }
            mErrorDialog = new ErrorWebviewDialog(ContactActivity.this, R.style.ErrorDialogTheme);
            mErrorDialog.setReload(ContactActivity.this);
            // Skips showing a dialog on an activity that is already going away.
            if (!isFinishing())
                mErrorDialog.show();
        }
    }

    @Override
    public void onReload() {
        // Reload always returns to the base contact URL, not the page that failed; mErrorDialog is
        // set here because showErrorDialog registers this listener right after creating it.
        mWebView.loadUrl(mBaseUrl);
        mErrorDialog.hide();
    }

    /*
     * 戻るボタンと進むボタンの状態変更
     */
    final void updateButtonStatus() {
        // Each button's enabled state and icon follow the WebView history; the forward button uses
        // the prev icons.
        if (mWebView.canGoBack()) {
            mBack.setEnabled(true);
            mBack.setImageDrawable(getResources().getDrawable(R.drawable.icon_back_on));
        } else {
            mBack.setEnabled(false);
            mBack.setImageDrawable(getResources().getDrawable(R.drawable.icon_back_off));
        }
        if (mWebView.canGoForward()) {
            mForward.setEnabled(true);
            mForward.setImageDrawable(getResources().getDrawable(R.drawable.icon_prev_on));
        } else {
            mForward.setEnabled(false);
            mForward.setImageDrawable(getResources().getDrawable(R.drawable.icon_prev_off));
        }
    }

    @Override
    public void invalidate() {
    }

    @Override
    public void invalidate(Object object) {
    }

    @Override
    public void onBackPressed() {
        // Back leaves for the market feed screen instead of stepping through WebView history;
        // keep_screen and fade_out set the exit animation.
        MarketFeedsActivity.showMarketFeedUsingIntent(this);
        finish();
        overridePendingTransition(R.anim.keep_screen, R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpLayout();
        /* アクションバー用レイアウトの設定 */
        LayoutInflater inflater = LayoutInflater.from(this);
        View customView = inflater.inflate(R.layout.trill_customize_action_bar, null);
        TextView title = (TextView)customView.findViewById(R.id.action_bar_title);
        title.setVisibility(View.VISIBLE);
    }

    private void updateNavigationDrawer() {
    }

    /**
     * Navigation Drawerの状態が変化された時に呼ばれる。
     */
    @Override
    protected void onNavDrawerStateChanged(boolean isOpen, boolean animating) {
        super.onNavDrawerStateChanged(isOpen, animating);
        // updateNavigationDrawer has an empty body, so drawer changes only reach the base class.
        updateNavigationDrawer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPaused = true;
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPaused = false;
    }

    /**
     * バックグラウンドでページの存在を確認し、見つからない場合はエラーダイアログを表示する
     */
    public static class CheckPage extends AsyncTask<String, Void, Boolean> {
        /**
         * The task keeps a strong reference to the activity and calls it on both threads:
         * isPageNotFound in doInBackground, showErrorDialog in onPostExecute on the UI thread.
         */
        final ContactActivity activity;
        private String url;

        public CheckPage(ContactActivity contactActivity, String url) {
            activity = contactActivity;
            this.url = url;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // The execute() params are not read; the URL comes from the constructor.
            return activity.isPageNotFound(url);
        }

        @Override
        protected void onPostExecute(Boolean notfound) {
            // isPageNotFound returns a primitive, so the unboxed value here is never null.
            if (notfound) {
                activity.showErrorDialog();
            }

            super.onPostExecute(notfound);
        }

    }
}
