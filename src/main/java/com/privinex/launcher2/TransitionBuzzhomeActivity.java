/*
 * Shows a WebView page on creation, or an offline layout with a retry button when there is no
 * network, and sets the transition-shown setting. The page can call back through
 * JsInterfaceModule, registered under the JavaScript name roidMethod. A spinner dialog covers
 * loading. updateState restarts a one-shot load-timeout timer whenever the reported state changes.
 * The static paused flag is updated in onCreate, onNewIntent, onPause and onResume. The dialog and
 * the bridge both read it to avoid showing UI or finishing while the activity is in the
 * background.
 */
package com.privinex.launcher2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

import java.util.Timer;

/**
 * Buzzhomeへのインストールを行う場合に、インストール済みフラグも立てる
 */
public class TransitionBuzzhomeActivity extends Activity implements View.OnClickListener {
	/**
	 * Static, so JsInterfaceModule reads it without a reference to this instance. It is cleared on
	 * create, new intent and resume, and set on pause.
	 */
	static boolean paused = false;
	
    // タイマタスク
    private LoadTimeoutTask timerTask;
    private Timer timer;
    /**
     * Milliseconds from the transition_timeout_ms integer resource, used as the LoadTimeoutTask
     * delay.
     */
    private long delay;
    
	WebView webView;
	
	private String url = "";
	
	boolean loading;

	TransitionCallback callback = new TransitionCallback(this);
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Reset because the static value may still be true from an earlier instance that was
		// paused.
		paused = false;
		
		// 読み込み待機時間を取得する
		delay = getResources().getInteger(R.integer.transition_timeout_ms);
		url = getString(R.string.transition_buzzhome_url);
		
		setContentView(R.layout.transition_home_layout);
		// Must run before the network check, which uses offlineLayout and webView assigned here.
		setupViews();
		
		showProgress();
		
		LauncherSettings.setBuzzhomeTransitionShown(getApplicationContext(), true);
		
		if(Utilities.isNetworkConnected(this)){
			offlineLayout.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			loadPage(url);
		} else {
			hideProgress();
			offlineLayout.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onNewIntent(Intent i) {
		super.onNewIntent(i);
		paused = false;
	}
    
	@Override
	protected void onPause(){
		super.onPause();
		
		// Pauses the WebView's timers while the activity is in the background. onResume restarts
		// them.
		Utilities.pauseWebTimers(webView);
		
		paused = true;
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		paused = false;
		
		Utilities.resumeWebTimers(webView);
	}
	
	@Override
	protected void onDestroy(){
		// Cancels any pending timeout so LoadTimeoutTask cannot fire after destruction. It also
		// dismisses the dialog, which would otherwise remain tied to a destroyed window.
		stopTimer();
		hideProgress();
		super.onDestroy();
	}
	
	/** オフラインレイアウト */
	RelativeLayout offlineLayout;
	
	@SuppressLint("SetJavaScriptEnabled")
	private void setupViews() {
		Button retryButton = (Button) findViewById( R.id.transition_retry_button);
		retryButton.setOnClickListener(this);
		
		offlineLayout = (RelativeLayout) findViewById(R.id.transition_offlimelayout);
		
		webView = (WebView) findViewById(R.id.transition_webview);
		WebSettings ws = webView.getSettings();
		ws.setBuiltInZoomControls(false);
		ws.setSupportZoom(false);
		ws.setJavaScriptEnabled(true);
		ws.setSaveFormData(true);
		ws.setDomStorageEnabled(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setInitialScale(0);
		webView.setWebChromeClient(new TransitionWebChromeClient(this));
		webView.setWebViewClient(new TransitionWebViewClient(this));

		JsInterfaceModule jsInterfaceModule = new JsInterfaceModule(this, getApplicationContext());
		// Page scripts reach the bridge methods as roidMethod.later() and roidMethod.install(url).
		webView.addJavascriptInterface(jsInterfaceModule, "roidMethod");
		
		// Only on API levels 11 through 16 (HONEYCOMB to JELLY_BEAN), these three built-in
		// JavaScript interface names are removed from the WebView.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
				&& Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
			webView.removeJavascriptInterface("searchBoxJavaBridge_");
			webView.removeJavascriptInterface("accessibility");
			webView.removeJavascriptInterface("accessibilityTraversal");
		}
	}
	
	private void loadPage(final String url) {
        // The load is posted as a LoadUrlTask rather than run inline. The handler was created
        // while this activity was constructed, so the task runs on that thread's looper.
        handler.post(new LoadUrlTask(this, url));
	}
	
	private Handler handler = new Handler();
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// バックキーを押下したときは一つ前のページに戻る
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}
	
	// リロードボタン
	@Override
	public void onClick(View v) {
		if (R.id.transition_retry_button == v.getId()) {
			showProgress();
			if(Utilities.isNetworkConnected(this)){
				offlineLayout.setVisibility(View.GONE);
				webView.setVisibility(View.VISIBLE);
				loadPage(url);
			} else {
				hideProgress();
				offlineLayout.setVisibility(View.VISIBLE);
				webView.setVisibility(View.GONE);
			}
		}
	}
	
	private ProgressDialog pd;
	private int lastState = -1;
	
	/**
	 * Only creates a dialog when none exists, so repeated calls while one is showing do nothing.
	 * If paused, the new dialog is discarded at once through hideProgress, and any exception from
	 * show is ignored.
	 */
	final void showProgress() {
		if (null == pd) {
			pd = new ProgressDialog(this);
			pd.setMessage(getResources().getString(R.string.progress));
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			
			if(TransitionBuzzhomeActivity.paused){
				hideProgress();
			} else {
				try{
					pd.show();
				} catch(Exception e) {
				}
			}
		}
	}

	final void hideProgress() {				
		if (null != pd) {
			try {
				if (pd.isShowing()) {
					pd.dismiss();
				}
			} catch (IllegalArgumentException e) {
			}
			// Clearing the reference lets the next showProgress build a fresh dialog.
			pd = null;
		}
	}
	
	private void startTimer(){
        // Keeps at most one pending timeout. A second start without stopTimer is ignored.
        if (timerTask != null || timer != null) {
            return;
        }
        
        timerTask = new LoadTimeoutTask(this);
        // Daemon timer, so it does not keep the process alive. The task runs once after delay ms.
        timer = new Timer(true);
        timer.schedule(timerTask, delay);
	}
	
	final void stopTimer(){
        if(timerTask == null || timer == null) {
        	return;
        }
        
		timerTask.cancel();
        timer.cancel();
        
        timerTask = null;
        timer = null;
	}
	
    /**
     * Restarts the timeout only on a change of state. For example, with lastState -1,
     * updateState(0) restarts the timer, and a second updateState(0) leaves the running timer
     * alone.
     */
    void updateState(int state) {
        if (lastState != state) {
    		stopTimer();
    		startTimer();
        }
        
        lastState = state;
    }
}
