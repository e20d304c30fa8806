/*
 * Shows a web page whose URL comes from the privinex_homee_theme_web_url extra. A spinner dialog
 * is shown while loading and an offline layout when there is no network. When online, onCreate and
 * the refresh button start a WebThread; updateState re-arms a single timeout timer each time the
 * load state changes, and postContent and postUiUpdate hand work to the main handler. The static
 * paused flag stops the progress dialog from being shown in the background; onPause sets it, and
 * onResume and onCreate clear it.
 */
package com.privinex.launcher2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

import java.util.Timer;

/**
 * URL指定された文章を表示するためのActivityです。
 */
public class ThemeStoreWebActivity extends Activity implements OnClickListener {

	/**
	 * 実際に設定されるWebPageのURLが入ります。
	 */
	String url = "";
    /**
     * WebView
     */
    WebView webView;
	/**
	 * 通信時にダイアログを表示するためのもの
	 */
    private ProgressDialog progressDialog;
    /**
     * インターネットに接続していないときのレイアウト
     */
    RelativeLayout offlineLayout;
    boolean loading;
    /**
     * アクティビティが一時停止中か否かを示すフラグ
     */
    static boolean paused = false;

	 /**
     * アクティビティのメインハンドラ
     */
    Handler handler = new Handler();

    StoreWebCallback webCallback = new StoreWebCallback(this);

    /**
     * 遷移状態を示す
     */
    int state = -1;
    /**
     * 通信タイムアウトタスク
     */
	StoreTimeoutTask timeoutTask;
	/**
     * 通信タイムアウトタイマー
     */
	Timer timeoutTimer;
	/**
     * 通信タイムアウト時間
     */
    long timeout;

    /**
     * 遷移状態が変わったら通信タイムアウトタイマーを掛け直す
     */
    static void updateState(ThemeStoreWebActivity activity, int newState) {
        // Only a change of state re-arms the timer. Going from -1 to 0 cancels any pending task
        // and schedules a new one after timeout ms, while a second call with 0 leaves the running
        // timer as it is.
        if (newState != activity.state) {
            activity.cancelTimers();
            // The two fields are set and cleared together, so after cancelTimers both are null and
            // a fresh pair is made.
            if (activity.timeoutTask == null && activity.timeoutTimer == null) {
                activity.timeoutTask = new StoreTimeoutTask(activity);
                // true makes the Timer thread a daemon, so it does not keep the process alive.
                activity.timeoutTimer = new Timer(true);
                activity.timeoutTimer.schedule(activity.timeoutTask, activity.timeout);
            }
            activity.state = newState;
        }
    }

    static void postContent(ThemeStoreWebActivity activity, String content) {
        // The handler was created with the activity on the main thread, so the runnable runs there
        // whichever thread calls this.
        activity.handler.post(new StoreWebContentRunnable(activity, content));
    }

    static void postUiUpdate(ThemeStoreWebActivity activity) {
        activity.handler.post(new StoreWebUiRunnable(activity));
    }

    @Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		
		// timeout is read before any load starts, because updateState schedules with it.
		timeout = getResources().getInteger(R.integer.theStoreTimeout);
        url = getIntent().getStringExtra("privinex_homee_theme_web_url");
		setContentView( R.layout.activity_theme_web_page );

		// リフレッシュボタンの取得
		Button refreshButton = (Button)findViewById(R.id.wpRefreshButton);
		// ボタンにリスナーを与える
		refreshButton.setOnClickListener(this);
		
		offlineLayout = (RelativeLayout)findViewById(R.id.wpOfflineLayout);
		webView = (WebView) findViewById( R.id.storeweb );
		
		// WebViewの設定
	    webView.getSettings().setBuiltInZoomControls( false );
	    webView.getSettings().setSupportZoom( false );
	    // JavaScript
	    webView.getSettings().setJavaScriptEnabled( true );
	    WebSettings webSettings = webView.getSettings();
	    webSettings.setSaveFormData(true);
	    webSettings.setSavePassword(false);
        webView.getSettings().setDomStorageEnabled(true);
		webView.setScrollBarStyle( View.SCROLLBARS_INSIDE_OVERLAY );
		webView.setInitialScale( 0 );

        webView.setWebChromeClient(new ThemeStoreChromeClient(this));
        webView.setWebViewClient(new ThemeStoreWebViewClient(this));
        // Page script reaches ThemeStoreJsInterface as roidMethod, the same name ThemeActivity
        // uses for its own module.
        ThemeStoreJsInterface jsIntefaceModule = new ThemeStoreJsInterface(this, getApplicationContext());
        webView.addJavascriptInterface(jsIntefaceModule, "roidMethod");

        // From API 11 to 16, WebView itself can add these bridge names, so they are removed here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }

        paused = false;
        // The dialog is shown before the network check and dismissed at once in the offline
        // branch.
        showProgressDialog();

        if (Utilities.isNetworkConnected(this)) {
        	offlineLayout.setVisibility(View.GONE);
        	webView.setVisibility(View.VISIBLE);
            Thread t = createWebThread();
            t.start();
        } else {
        	dismissProgressDialog();
        	offlineLayout.setVisibility(View.VISIBLE);
        	webView.setVisibility(View.GONE);
        }

        if(Utilities.getHomeLauncherState(getApplicationContext()) == 1){
            try{
                Utilities.resetDefaultHome(this);
            }catch(SecurityException e){
            }
        }
	}

	/**
	 * WebViewの読み込み状態の管理を行う
	 */
	@Override
	protected void onPause()
	{
		super.onPause();
        // Besides pausing timers, each pause clears the cache, back history, find highlights and
        // saved form data. After returning, the back key therefore leaves the activity instead of
        // going back in the page.
        Utilities.pauseWebTimers(webView);
		
		if (webView != null) {
	        webView.clearCache(true);
	        webView.clearHistory();
	        webView.clearMatches();
	        webView.clearFormData();
		}
        paused = true;
	}

	/**
	 * WebViewの読み込み状態の管理を行う
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
        Utilities.resumeWebTimers(webView);
        paused = false;
	}
	
	/**
	 * Webの読み込み処理をもつスレッドを出力するメソッド
	 */
	private Thread createWebThread()
    {
        return new WebThread(this, "GetWebThread");
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean flag = false;
		// Back steps through WebView history first; other keys, and back with an empty history, go
		// to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			flag = true;
		}else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * アクティビティの後始末をするメソッド
	 */
	@Override
	protected void onDestroy()
	{
		// Timers are cancelled before teardown so a pending StoreTimeoutTask does not run after
		// destroy.
		cancelTimers();
		dismissProgressDialog();
		super.onDestroy();
	}
	
	@Override
	public void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
	}
	
	@Override
	public void onClick( View v )
	{	
		final int id = v.getId();

		if( R.id.wpRefreshButton == id )
		{
			// Uses the same network branch as onCreate: online starts a new WebThread, offline
			// swaps to the offline layout.
			showProgressDialog();
			if (Utilities.isNetworkConnected(this)) {
	        	offlineLayout.setVisibility(View.GONE);
	        	webView.setVisibility(View.VISIBLE);
	            Thread t = createWebThread();
	            t.start();
	        } else {
	        	dismissProgressDialog();
	        	offlineLayout.setVisibility(View.VISIBLE);
	        	webView.setVisibility(View.GONE);
	        }
		}
	}
	
	/**
	 * 通信中ダイアログを表示するメソッド。
	 */
	final void showProgressDialog()
	{
		// ProgressDialogが未設定の場合
		if (progressDialog == null)
		{
			// ProgressDialogの生成
			progressDialog = new ProgressDialog(this);
			// メッセージの取得
			String message = getResources().getString(R.string.store_connect);
			progressDialog.setMessage(message);
			// ProgressDialog進捗形式(円形)
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

            // アクティビティが一時停止中の場合はダイアログを消す
			if (paused) {
                // While paused, a dialog is built but never shown. dismissProgressDialog does
                // nothing because it is not showing, and the reference is dropped so the next call
                // builds a fresh one.
                dismissProgressDialog();
                progressDialog = null;
            // そうでない場合はダイアログを表示
            } else {
                try {
                    progressDialog.show();
                } catch (Exception e) {
                }
            }
		}
	}
	
	/**
	 * 通信中ダイアログを消すメソッド。
	 */
	final void dismissProgressDialog()
	{
		// ダイアログが存在するかつ表示されている場合
		if (progressDialog != null && progressDialog.isShowing())
		{
			try {
				// ダイアログを消す
				progressDialog.dismiss();
				progressDialog = null;
			}catch( IllegalArgumentException e ){
                // DO NOTHING
            }
		}
	}

	/**
	 * すべてのタイマーのキャンセル
	 */
	final void cancelTimers()
	{
		if (timeoutTask != null && timeoutTimer != null) {
			timeoutTask.cancel();
			timeoutTimer.cancel();
			timeoutTask = null;
			timeoutTimer = null;
		}
	}
}
