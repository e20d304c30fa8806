/*
 * Shows a terms page in a WebView for consent, marks the consent screen as shown, and loads the
 * page only when the network is up, otherwise showing an error layout whose retry button repeats
 * the same check. The page answers through the JavaScript object "roidMethod", whose agree and
 * later methods record the result and finish the activity. The static paused flag, driven by the
 * lifecycle callbacks, is shared by the progress dialog logic and the JavaScript callbacks. A
 * one-shot timeout Timer is restarted by updateState whenever a new state value arrives, and is
 * cancelled in onDestroy.
 */
package com.privinex.launcher2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

import java.util.Timer;

/**
 * データ送信についてのダイアログ表示Activity。<br>
 * <br>
 *
 */
public class ConsentConfirmationWebActivity extends Activity implements View.OnClickListener {
    /**
     * エラー画面の表示画面
     */
    RelativeLayout errorLayout;

    /**
     * Bound to the thread that constructs the activity, which is the main thread, so posted loads
     * run there.
     */
    private Handler handler = new Handler();

    /**
     * Filled from a string resource in onCreate; the retry button reloads this same URL.
     */
    private String pendingUrl = "";

    boolean loading;

    ActivityCallback activityHelper = new ActivityCallback(this);

    /** ペンディング中か否かを表すフラグ */
    static boolean paused = false;

    /**
     * Null whenever no dialog is held, which lets showProgress create at most one dialog at a
     * time.
     */
    private ProgressDialog progressDialog;

    /**
     * Read from an integer resource and used as the millisecond delay for the single TimeoutTask
     * scheduled by startTimer.
     */
    private long timeoutMs;

    /**
     * WebView
     */
    WebView webView;

    /**
     * Set together with timer by startTimer and cleared together by cancelTimer; while both are
     * set, startTimer schedules nothing new.
     */
    private TimeoutTask timerTask;

    private Timer timer;

    /**
     * Starts at -1 so that the first updateState call with any other value restarts the timer; for
     * example, updateState(0) restarts it, and a second updateState(0) does nothing.
     */
    private int currentState = -1;

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is static and may still be true from an earlier instance, so it is reset before
        // any dialog or callback reads it.
        paused = false;
        timeoutMs = getResources().getInteger(R.integer.timeout_dialog_web_view);
        pendingUrl = getString(R.string.url_homee_terms_url);
        // The layout has to be set before initWebView, because that method looks up the retry
        // button, the error layout and the WebView by id.
        setContentView(R.layout.activity_web_view);
        // WebViewの初期化を行う
        initWebView();
        // プログレスダイアログを表示する
        showProgress();
        // 同意確認画面の表示フラグを設定する
        PreferenceUtils.setConsentScreenShown(this.getApplicationContext(), true);

        // ネットワーク接続確認を行う
        if (Utilities.isNetworkConnected(this)) {
            // ネットワークに接続されている場合
            // エラー画面の非表示
            errorLayout.setVisibility(View.GONE);
            // WebViewの表示
            webView.setVisibility(View.VISIBLE);
            // 規約のURL
            loadUrl(pendingUrl);
        } else {
            // ネットワークに接続されていない場合
            // プログレスダイアログの非表示
            hideProgress();
            // エラー画面の表示
            errorLayout.setVisibility(View.VISIBLE);
            // WebViewの非表示
            webView.setVisibility(View.GONE);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent delivered to this existing instance counts as active again, so agree and
        // later will finish it.
        paused = false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Marking the activity paused stops showProgress from showing a dialog and stops the
        // JavaScript callbacks from finishing the activity.
        Utilities.pauseWebTimers(webView);
        paused = true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        Utilities.resumeWebTimers(webView);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onDestroy() {
        // The timer is cancelled first so its task cannot fire against a destroyed activity, and
        // the dialog is dismissed so its window does not outlive the activity.
        cancelTimer();
        hideProgress();
        super.onDestroy();
    }

    /**
     * WebViewの初期化処理を実行する.<br>
     */
    private void initWebView() {
        // 「再読み込み」ボタンのリスナーを登録する
        ((Button) findViewById(R.id.retry_button)).setOnClickListener(this);
        // エラー画面の取得
        errorLayout = (RelativeLayout) findViewById(R.id.error_screen);
        // Webviewの取得
        webView = (WebView) findViewById(R.id.consent_confirmation_web_view);

        // ズーム設定
        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        // WebViewでJavaScript実行を許可するか否か
        settings.setJavaScriptEnabled(true);
        // フォームデータを保存するか否か
        settings.setSaveFormData(true);
        // パスワードを保存するか否か
        settings.setSavePassword(false);
        // DOMストレージを有効にする
        settings.setDomStorageEnabled(true);
        // スクロールバーをコンテンツ上に重ねて表示する
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // 初期倍率は既定値を使用する
        webView.setInitialScale(0);
        // WebChromeClientを設定する
        webView.setWebChromeClient(new ConsentChromeClient(this));
        // WebViewClientを設定する
        webView.setWebViewClient(new ConsentWebViewClient(this));
        // JavaScriptインターフェースを登録する(※JavaScriptがONでないと動作しない)
        JsInterfaceModule jsModule = new JsInterfaceModule(this, getApplicationContext());
        // Page script reaches jsModule under this name; on API 17 and later, only methods
        // annotated with JavascriptInterface are callable.
        webView.addJavascriptInterface(jsModule, "roidMethod");
        // On API 11 to 16, WebView injects its own searchBoxJavaBridge_ and accessibility objects
        // into pages. Removing them leaves roidMethod as the only object this activity exposes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
    }

    /**
     * 指定されたURLを読み込む.<br>
     */
    private void loadUrl(String url) {
        // The load runs later through LoadUrlRunnable on the handler's thread rather than inside
        // onCreate or onClick.
        handler.post(new LoadUrlRunnable(this, url));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;

        // The back key first steps back through the WebView history and uses the default handling
        // only when no earlier page exists.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * (Button)リスナクラス
     */
    public void onClick(View view) {
        switch (view.getId()) {
            // Repeats the network check from onCreate, showing the spinner first and hiding it
            // again at once when offline.
            case R.id.retry_button:
                // 「再読み込み」の場合
                // プログレスダイアログの表示
                showProgress();
                // ネットワークの有無を確認する
                // ネットワーク接続確認を行う
                if (Utilities.isNetworkConnected(this)) {
                    // ネットワークに接続されている場合
                    // エラー画面の非表示
                    errorLayout.setVisibility(View.GONE);
                    // WebViewの表示
                    webView.setVisibility(View.VISIBLE);
                    // 規約のURL
                    loadUrl(pendingUrl);
                } else {
                    // ネットワークに接続されていない場合
                    // プログレスダイアログの非表示
                    hideProgress();
                    // エラー画面の表示
                    errorLayout.setVisibility(View.VISIBLE);
                    // WebViewの非表示
                    webView.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * A dialog is created only when none is held. If the activity is paused, the new dialog is
     * cleared again without being shown, so a later call can create it. Any exception from show()
     * is ignored and the field keeps the dialog.
     */
    final void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getResources().getString(R.string.progress_message_loading));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            if (paused) {
                hideProgress();
            } else {
                try {
                    progressDialog.show();
                } catch (Exception e) {
                }
            }
        }
    }

    final void hideProgress() {
        // The field is cleared whether or not the dialog is still showing, so the next
        // showProgress can create a new dialog.
        if (progressDialog != null) {
            // Dismissing can throw IllegalArgumentException when the dialog's window is no longer
            // attached; that case is ignored.
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
            }
            progressDialog = null;
        }
    }

    /**
     * タイムアウト監視用のタイマーを開始する.
     */
    private void startTimer() {
        if (timerTask == null && timer == null) {
            timerTask = new TimeoutTask(this);
            // Passing true makes the timer thread a daemon, and the task runs on that background
            // thread, not on the main thread.
            timer = new Timer(true);
            timer.schedule(timerTask, timeoutMs);
        }
    }

    /**
     * タイムアウト監視用のタイマーを停止する.
     */
    final void cancelTimer() {
        // Both the task and the timer thread are cancelled, then both fields are nulled so
        // startTimer can schedule again.
        if (timerTask != null && timer != null) {
            timerTask.cancel();
            timer.cancel();
            timerTask = null;
            timer = null;
        }
    }

    /**
     * 状態が変わった場合にタイムアウト監視をやり直す.
     */
    void updateState(int state) {
        if (state != currentState) {
            cancelTimer();
            startTimer();
            currentState = state;
        }
    }

    /**
     * Holds the activity and the application context for the methods called from page script.
     * WebView invokes these methods on its own bridge thread, not on the main thread.
     */
    class JsInterfaceModule {
        final ConsentConfirmationWebActivity activity;

        Context context;

        public JsInterfaceModule(final ConsentConfirmationWebActivity activity, final Context context) {
            this.activity = activity;
            this.context = context;
        }

        /** 「同意」 ①同意した場合 */
        @JavascriptInterface
        public void agree() {
            // A failure to send the event shows a toast but does not prevent the agreed flag from
            // being saved below.
            try {
                // 同意したことを送信する
                DeviceUtils.sendEventLog(929);
            } catch (Exception e) {
                Utilities.showToast(context, activity.getString(R.string.toast_error_birthday_failed_transmit));
            }

            // 同意したフラグを設定する
            try {
                PreferenceUtils.setConsentAgreed(context, true);
            } catch (Exception e) {
                Utilities.showToast(context, activity.getString(R.string.toast_error_birthday_failed_save_agree));
            }

            // ペンディング中では無い場合
            if (!paused) {
                // While paused, the activity stays open, so the user returns to the consent page.
                activity.finish();
            }
        }

        /** 「後で」 ①同意しない場合 */
        @JavascriptInterface
        public void later() {
            // ペンディング中では無い場合
            if (!paused) {
                activity.finish();
            }
        }
    }
}
