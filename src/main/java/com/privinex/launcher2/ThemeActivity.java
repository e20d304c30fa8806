/*
 * Shows the theme store in a WebView and bridges page script to the app. loadThemeStore checks the
 * network, resets the WebView to a no-cache setup, registers JsInterfaceModule under the name
 * roidMethod and starts ThemeStoreThread. fetchStoreHtml does a blocking HTTP GET and falls back
 * to a resource string on any failure. The static helpers take the activity as an argument and
 * check the static paused flag before touching views; onPause sets that flag, and onResume and
 * onCreate clear it. Back navigation walks WebView history down to the entry page, then
 * returnToOrigin reopens the screen named by fromActivity.
 */
package com.privinex.launcher2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Timer;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;

import com.a.a.ThemeRegistry;
import com.a.a.ThemeResources;

public class ThemeActivity extends Activity implements OnClickListener
{
    private final String sourceTag = "homee_store";
    private final String errorTag = "homee_store_error";
    WebView webView;
    RelativeLayout loadingLayout;
    RelativeLayout errorLayout;
    ScrollView contentScroll;
    ProgressBar progressBar;
    String themeId;
    /**
     * Static, so one flag covers every instance; the static helpers below skip their view work
     * while it is true.
     */
    static boolean paused = false;
    /**
     * 呼び出し元のアクティビティの名前
     */
    String fromActivity = "";
    Handler handler = new Handler();
    Timer timer = null;
	// ストアのURL
	String storeUrl;
	// ストアのタイトル
	String storeTitle;
    // 現在のURL
    String currentUrl;
	// テーマレジストリ
	ThemeRegistry themeManager;
	boolean pending = false;

    /**
     * 取得したHTMLを処理するタスクをハンドラに投げる
     */
    static void postStoreHtml(ThemeActivity activity, String html) {
        // HTML is dropped if onPause has cleared the handler, if loadThemeStore has not yet set up
        // the WebView, or if the activity is paused. Otherwise LoadStoreHtmlRunnable runs it on
        // the handler's thread.
        if (html != null && activity.handler != null && activity.webView != null && !paused) {
            activity.handler.post(new LoadStoreHtmlRunnable(activity, html));
        }
    }

    /**
     * マイテーマが選択された時の処理
     */
    static void applyMyTheme(ThemeActivity activity, String packageName) {
        boolean isDefaultTheme = false;

        Context context = activity.getApplicationContext();
        ThemeResources res = new ThemeResources(context, packageName);
        // Only this exact package string is treated as the built-in theme. It is switched through
        // ThemeResources after the store is finished, with flags true and false.
        if ("CF.Launcher.Default theme".equals(packageName)) {
            isDefaultTheme = true;
        }

        // デフォルトテーマなら画面を閉じてテーマを切り替える
        if (isDefaultTheme)
        {
            activity.finish();
            res.switchTheme(packageName, true, false);
        }
        else
        {
            // パッケージ名からインテントを取得
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            // アプリの起動
            try
            {
                // Any other package is treated as a theme app and launched; any exception from
                // starting it is swallowed and the store stays open.
                context.startActivity(intent);

                // 遷移アニメーションを無効化
                activity.overridePendingTransition(0, 0);
            }
            catch (Exception e) {}
        }
    }

    /**
     * 読み込み中のプログレスバーを表示する
     */
    static void showProgress(ThemeActivity activity) {
        if (!paused) {
            activity.progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 読み込み中のプログレスバーを消し、タイマーを止める
     */
    static void hideProgress(ThemeActivity activity) {
        if (!paused) {
            activity.progressBar.setVisibility(View.GONE);
            activity.cancelTimer();
        }
    }

    /**
     * ストアの内容を表示する
     */
    static void showContentView(ThemeActivity activity) {
        // The three layouts are null until they are bound in onCreate; the check keeps an early
        // call from throwing.
        if (!paused && activity.loadingLayout != null
                && activity.errorLayout != null && activity.contentScroll != null) {
            activity.loadingLayout.setVisibility(View.GONE);
            activity.errorLayout.setVisibility(View.GONE);
            activity.contentScroll.setVisibility(View.VISIBLE);
        }
    }

    static String clearThemeId(ThemeActivity activity) {
        activity.themeId = null;
        return null;
    }

    @Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate(savedInstanceState);
        // The extra overrides themeId only when it is present; otherwise the field keeps its
        // value.
        String tid = getIntent().getStringExtra("privinex_homee_theme_id");
        if (tid != null) themeId = tid;
        // Reset here because the static flag may still be true from another instance's onPause.
        paused = false;
		// Themes are loaded before the store starts, because getMyTheme on the script bridge reads
		// themeManager.
		themeManager = new ThemeRegistry();
		themeManager.loadThemes(getApplicationContext());

        fromActivity = getIntent().getStringExtra("privinex_homee_theme_activity_from");
        // A missing source defaults to HomeScreenIcon. returnToOrigin maps that to the Launcher,
        // and onBackPressed uses it to build the entry URL, e.g. storeUrl?entry=HomeScreenIcon.
        if (fromActivity == null) fromActivity = "HomeScreenIcon";

		setContentView(R.layout.activity_theme);
		ImageView refreshButton = (ImageView)findViewById(R.id.refreshButton);
		
		loadingLayout = (RelativeLayout)findViewById(R.id.loadingLayout);
		errorLayout = (RelativeLayout)findViewById(R.id.errorLayout);
		contentScroll = (ScrollView)findViewById(R.id.contentScroll);
		progressBar = (ProgressBar)findViewById( R.id.progress);
		Button guidButton = (Button)findViewById(R.id.guidButton);
		Button retryButton = (Button)findViewById(R.id.retryButton);
		Button errorBackButton = (Button)findViewById(R.id.errorBackButton);
		
		guidButton.setOnClickListener(this);
		retryButton.setOnClickListener(this);
		errorBackButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		
		loadThemeStore();
        // Only a state value of 1 triggers resetDefaultHome; a SecurityException from it is
        // ignored so the store still opens.
        if(Utilities.getHomeLauncherState(getApplicationContext()) == 1){
            try{
                Utilities.resetDefaultHome(this);
            }catch(SecurityException e){
            }
        }
	}

	/**
	 * ストアの読み込みエラーを表示する
	 */
	final void showErrorView()
	{
		// Returns without change while paused or before the layouts are bound in onCreate.
		if (paused || loadingLayout == null
				|| errorLayout == null || contentScroll == null) return;
		loadingLayout.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
		contentScroll.setVisibility(View.GONE);
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		paused = true;
		// Clearing the handler makes postStoreHtml discard HTML until onResume creates a new one.
		if (handler != null) handler = null;
        // WebView timers are paused here and resumed in onResume and in loadThemeStore.
        Utilities.pauseWebTimers(webView);
	}

	@Override
	public void onResume()
	{
		super.onResume();
        paused = false;
        if (handler == null) handler = new Handler();
        Utilities.resumeWebTimers(webView);
	}
	
	private void loadThemeStore() {
        // ネットワークに繋がっているか
        Context applicationContext = getApplicationContext();
        boolean isOnline = Utilities.isNetworkConnected(applicationContext);

        // 無ければエラー画面へ遷移させる
		if (!isOnline) {
			// Offline, only the error layout is shown. No WebView setup or thread start happens,
			// and retryButton reruns this check.
			showErrorView();
		// 現在のアクティビティが存在する場合のみ処理を行う
		} else if (!paused) {
			// レイアウトの表示設定
			loadingLayout.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.GONE);
			contentScroll.setVisibility(View.GONE);
			
			// リソース
			Resources r = getResources();
			
			// ストアのURL
			storeUrl = r.getString(R.string.storeUrl);
			// ストアのタイトル
			storeTitle = r.getString(R.string.storeTitle);
            // 現在のURL
            currentUrl = "";

            // キャッシュを破棄
            webView = (WebView) findViewById(R.id.wvStore);
            // The cache is cleared and LOAD_NO_CACHE is set, so each load reads the store from the
            // network.
            webView.clearCache(true);
            WebSettings webSettings = webView.getSettings();
            webSettings.setAppCacheEnabled(false);
            webSettings.setDomStorageEnabled(true);
            webSettings.setAppCachePath(Environment.getDownloadCacheDirectory().toString());
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSettings.setBuiltInZoomControls(false);
            webSettings.setSupportZoom(false);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setSaveFormData(true);
            webSettings.setSavePassword(false);
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            webView.setInitialScale(0);
            webView.setWebChromeClient(webChromeClient);
            webView.setWebViewClient(webViewClient);

            JsInterfaceModule jsInterfaceModule = new JsInterfaceModule(this, applicationContext);
            // Page script reaches JsInterfaceModule as roidMethod; from API 17 on, only its
            // @JavascriptInterface methods are callable.
            webView.addJavascriptInterface(jsInterfaceModule, "roidMethod");

            // From API 11 to 16, WebView itself can add these bridge names, so they are removed
            // here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                webView.removeJavascriptInterface("searchBoxJavaBridge_");
                webView.removeJavascriptInterface("accessibility");
                webView.removeJavascriptInterface("accessibilityTraversal");
            }

            Utilities.resumeWebTimers(webView);

            // スレッドの生成
            new ThemeStoreThread(this, "GetThemeStoreThread").start();
		}
	}

    /**
     * Null-safe reset used before reloads, on leaving and on destroy. It stops loading and drops
     * the cache, back history and find-in-page highlights.
     */
    private static void clearWebView(WebView wv) {
        if (wv != null) {
            wv.stopLoading();
            wv.clearCache(true);
            wv.clearHistory();
            wv.clearMatches();
        }
    }

	/**
	 * タイマーをキャンセルするメソッド
	 */
	final void cancelTimer()
	{
		if (timer != null){
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * @return 取得したHTMLコード
	 */
	final String fetchStoreHtml()
	{
		Resources r = getResources();

		// 接続タイムアウト(ミリ秒)
		final int timeout = 5000;
		
		// HTTPクライアント
		HttpParams params = new BasicHttpParams();
	    // The connect timeout is 5000 ms and the socket read timeout is 5000 + 5000 = 10000 ms.
	    HttpConnectionParams.setConnectionTimeout(params, timeout);
	    HttpConnectionParams.setSoTimeout(params, timeout+5000);
		HttpClient httpClient = new DefaultHttpClient(params);
		
		// 最終的なstoreHtmlには代用文字列を設定させておく
		String storeHtml = r.getString(R.string.storeDefaultHtml);
		
		// HTTPリクエスト
		HttpGet httpGet = new HttpGet(storeUrl);
		
		// If execute throws, whether IOException or anything else, storeHtml keeps the
		// storeDefaultHtml resource text, so a failed request returns that fallback instead of
		// throwing.
		try{
			// HTTPレスポンス
			storeHtml = httpClient.execute(httpGet, new ThemeStoreResponseHandler(this, r));
		}catch( IOException e ){
			// DO NOTHING
        }catch(Exception e) {
        }finally {
			// Each call makes a new client, so its connection manager is shut down on every path.
			httpClient.getConnectionManager().shutdown();
		}
		return storeHtml;
	}

	/**
	 * ストアの読み込み状態をOFFにする
	 */
	public final void stopWebLoading()
	{
		if (webView != null) webView.stopLoading();
	}
	
	@Override
	public void onClick( View v )
	{	
		int id = v.getId();
        // Refresh and retry do the same thing: reset the WebView, then rerun the full network
        // check and load.
        if(R.id.refreshButton == id)
        {
            clearWebView(webView);
            loadThemeStore();
        }
		else if(R.id.guidButton == id)
		{	
			Intent intent = new Intent(this, GuidePagerActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			
			try {
				overridePendingTransition(0, 0);
			} catch (Exception e) {
			}
		}
		else if(R.id.retryButton == id)
		{
            clearWebView(webView);
            loadThemeStore();
		}
		else if(R.id.errorBackButton == id)
		{
            Utilities.openReferralLinkAlt(getApplicationContext(), errorTag);
		}
	}
	
	@Override
	public void onBackPressed()
	{
        if (webView == null) {
            returnToOrigin();
        } else {
            // WebView history is walked back until the URL equals the entry page, storeUrl +
            // "?entry=" + fromActivity. Coming from SettingActivity, for example, the stop point
            // is storeUrl?entry=SettingActivity, and one more back press leaves the store.
            if (webView.canGoBack() && !webView.getUrl().equals(storeUrl + "?entry=" + fromActivity)) {
                webView.goBack();
            } else {
                returnToOrigin();
            }
        }
	}

    private void returnToOrigin() {
        clearWebView(webView);
        Intent intent = null;
        // onCreate always sets fromActivity to a non-null value, so this branch covers only calls
        // made before onCreate.
        if (fromActivity == null) {
            intent = new Intent(this, Launcher.class);
            startActivityClearTop(intent);
        } else {
            // Only SettingActivity and HomeeSettingActivity return to themselves; any other
            // source, including the HomeScreenIcon default, goes to the Launcher.
            if (fromActivity.equals("SettingActivity")) {
                intent = new Intent(this, SettingActivity.class);
                startActivityClearTop(intent);
            } else if (fromActivity.equals("HomeeSettingActivity")) {
                intent = new Intent(this, HomeeSettingActivity.class);
                startActivityClearTop(intent);
            } else {
                intent = new Intent(this, Launcher.class);
                startActivityClearTop(intent);
            }
        }
    }

    private void startActivityClearTop(Intent intent) {
        try {
            // setFlags replaces all earlier flags. CLEAR_TOP closes the activities above an
            // existing instance of the target in this task.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } catch (Exception e) {}
        try {
            // This activity finishes only if this call throws, for example with a
            // NullPointerException when Launcher.instance is null.
            Launcher.instance.overridePendingTransition(0, 0);
        } catch (Exception e) {
            finish();
        }
    }

	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
        // webView is nulled after clearing, so onBackPressed afterwards goes straight to
        // returnToOrigin.
        clearWebView(webView);
        webView = null;
	}

    /**
     * Field initializers run at construction, before onCreate, so both clients exist when
     * loadThemeStore attaches them.
     */
    private WebChromeClient webChromeClient = new ThemeChromeClient(this);
    private WebViewClient webViewClient = new ThemeWebViewClient(this);

    /**
     * ストアのWebページからJavaScriptで呼び出されるメソッド群
     */
    static class JsInterfaceModule {
        Context context;
        final ThemeActivity activity;

        public JsInterfaceModule(ThemeActivity activity, Context context) {
            this.activity = activity;
            this.context = context;
        }

        @JavascriptInterface
        public String getDeviceUUID() {
            TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The id is ANDROID_ID followed directly by the telephony device id, with no
            // separator. A null part is appended as the text null, so abc and null give abcnull.
            String uuid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + tManager.getDeviceId();
            return uuid;
        }

        @JavascriptInterface
        public void more() {
            Resources r = context.getResources();
            final String browserUri = r.getString(R.string.browserUrl);
            Intent browserIntent = new Intent( Intent.ACTION_VIEW, Uri.parse(browserUri));
            browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try{
                context.startActivity(browserIntent);
                // A failure to start the browser or to reach Launcher.instance is swallowed.
                Launcher.instance.overridePendingTransition(0, 0);
            }catch(Exception e){}
        }

        @JavascriptInterface
        public String getMyTheme() {
            String result = "";
            JSONArray packages = new JSONArray();
            // The loop stops at count - 1. With 4 registered themes, indexes 0 to 2 are added and
            // the last entry is left out; a count of 0 or 1 gives [].
            int n = activity.themeManager.getCount() - 1;
            for (int i = 0; i < n; i++)
            {
                try {
                    packages.put(i, ThemeRegistry.getPackageName(i));
                } catch (JSONException e) {}
            }
            if(!packages.toString().equals("")) {
                result = packages.toString();
            }
            return result;
        }

        @JavascriptInterface
        public String getCFApps() {
            ArrayList<String> list = Utilities.getInstalledPrivinexApps(activity.getApplicationContext());
            JSONArray packages = new JSONArray();
            int n = list.size();
            if (n > 0) {
                for (int i = 0; i < n; i++) {
                    try {
                        packages.put(i, list.get(i));
                    } catch (JSONException e) {}
                }
            }
            String result = packages.toString();
            return result;
        }

        @JavascriptInterface
        public void clickMyTheme(String packageName) {
            ThemeActivity.applyMyTheme(activity, packageName);
        }

        @JavascriptInterface
        public boolean findInstallApp(String packageName) {
            // Presence is judged by Utilities.hasShortcutForPackage, which findIcoronAndStart also
            // relies on.
            return Utilities.hasShortcutForPackage(context, packageName);
        }

        /**
         * 対象アプリがインストール済みなら起動し、
         * 未インストールならストアのページを表示するメソッド
         */
        @JavascriptInterface
        public void findIcoronAndStart()
        {
            Resources r = activity.getResources();
            // The target package name comes from a string resource. The store fallback passes
            // homee_store, the same text as sourceTag.
            final String strIcoronPackageName = r.getString(R.string.icorontaxipackage);
            if(findInstallApp(strIcoronPackageName)){
                Utilities.launchPackage(context, strIcoronPackageName);
            }else{
                Utilities.openStorePageWithReferrer(context, strIcoronPackageName, "homee_store");
            }
        }

        @JavascriptInterface
        public void openInBrowser(String url) {
            try {
                // The argument is URL-decoded once as UTF-8, so a%20b becomes a b. Decoding and
                // launch errors are ignored.
                String link = URLDecoder.decode(url, "UTF-8");
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                activity.startActivity(intent);
            }
            catch (Exception e) {}
        }
    }
}
