/*
 * Opens a web browser. Under the exact ja_JP default locale, if the caller has not set
 * EXTRA_NOT_SUGGEST_YBROWSER and the measure is not yet completed, a one-time branch steers toward
 * the Yahoo! browser and then marks the measure completed. In every other case, openBrowser tries
 * the browser saved in preferences, then the Firefox resources on pre-JELLY_BEAN, then the
 * browser_that resources, and finally an ACTION_VIEW of EXTRA_URL or a portal chosen by locale.
 * Each launch helper returns true only when startActivity did not throw.
 */
package com.privinex.launcher2.auxiliary;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.privinex.launcher2.DialogActivity;
import com.privinex.launcher2.LauncherPreferences;
import com.privinex.launcher2.R;
import com.privinex.launcher2.Utilities;

import java.util.Locale;

public class BrowserSelectActivity extends Activity {

    public BrowserSelectActivity(){
        // Compared with the first recorded version code: installs below it take the
        // shortcut-or-dialog branch, and the others launch the Yahoo! browser class directly.
        requiredVersion = 112;
    }
    
    /** 最低バージョン: Yahoo!ブラウザ */
    final int requiredVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * Yahoo!ブラウザの計測を最初の一回だけ行うようにする
         * 日本でのみ動作
         */
        Locale locale = Locale.getDefault();
        // Runs only for the exact ja_JP default locale, and only until the measure is marked
        // complete.
        // Skipped too when the caller sets EXTRA_NOT_SUGGEST_YBROWSER.
        if(locale.equals(Locale.JAPAN) && !getIntent().getBooleanExtra("EXTRA_NOT_SUGGEST_YBROWSER", false)
                && !LauncherPreferences.isYBrowserMeasureCompleted(getApplicationContext())) {
            int versionCode = LauncherPreferences.getFirstVersionCode(getApplicationContext());
            // ヤフーブラウザのコンポーネント名
            String browser = getString(R.string.yahoo_air_browser_package_name);
            // Example: a first version code of 100 is below 112, so an existing shortcut for the
            // Yahoo! package opens the usual browser; without one, the dialog is shown.
            if(versionCode < requiredVersion) {
                if(Utilities.hasShortcutForPackage(this, browser)) {
                    openBrowser();
                }else {
                    showBrowserDialog();
                }
            }else{
                // 必須バージョン以上の場合はクラス名を指定して起動する
                boolean rst = launchByClassName(browser, getString(R.string.yahoo_browser_class_name));
                if(rst) {
                    // Saving it makes later openBrowser calls try this browser first.
                    LauncherPreferences.setBrowserIconApp(getApplicationContext()
                            ,browser
                            , getString(R.string.yahoo_browser_class_name));
                }else {
                    // 必須バージョン以上のを判別して起動に失敗したときのみダイアログを出す。
                    showBrowserDialog();
                }
            }
            // Marked completed whichever branch ran, including when only the dialog was shown.
            LauncherPreferences.markYBrowserMeasureCompleted(getApplicationContext());
            finish();
        }else {
            openBrowser();
            finish();
        }
    }
    
    /**
     * インテントからブラウザを起動する。
     */
    
    private void openBrowser() {
        /**
         * まずユーザが設定したブラウザを起動し、次に内部設定のブラウザを起動する。
         */

        String[] applicationInfo = LauncherPreferences.getBrowserIconApp(getApplicationContext());
        // An empty package name means no browser is saved, so the saved-browser attempt is
        // skipped.
        if(applicationInfo[0].length() > 0) {
            if(launchByClassName(applicationInfo[0], applicationInfo[1])) return;
        }
        if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
            // Returns without finishing; onCreate calls finish after openBrowser.
            if(launchFallbackBrowserA()) return;
        }

        // ブラウザ that を起動
        if(launchFallbackBrowserB()) {
            finish();
            return;
        }

        // それもダメならYahoo!か、グーグルを開く。
        Intent web = null;
        Locale locale = Locale.getDefault();
        // A caller-supplied EXTRA_URL takes precedence over the locale default.
        if(getIntent().hasExtra("EXTRA_URL")){
            web = new Intent(Intent.ACTION_VIEW, Uri.parse(getIntent().getStringExtra("EXTRA_URL")));
        }else if(Locale.JAPAN.equals(locale)){
            web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.yahoo.co.jp/"));
        }else {
            web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com"));
        }

        try {
            // NEW_TASK is set because this activity finishes right after starting the view.
            web.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(web);
            overridePendingTransition(0, 0);
        }catch(Exception e) {
            // 何もしない
        }
        finish();
    }

    private boolean launchByClassName(String packageName, String className) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // A caller's page (EXTRA_URL) opens in the browser instead of its start page.
        if(getIntent().hasExtra("EXTRA_URL")) {
            // With EXTRA_URL, the MAIN/LAUNCHER intent becomes an ACTION_VIEW of that URL, still
            // pinned to the same class by setClassName.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getIntent().getStringExtra("EXTRA_URL")));
        }
        intent.setClassName(packageName, className);
        try {
            startActivity(intent);
            // The nested try keeps a failing transition override from turning a successful start
            // into false.
            try {
                overridePendingTransition(0, 0);
            }catch(Exception e) {
            }
            return true;
        }catch(ActivityNotFoundException e) {

        }catch(NullPointerException e) {

        }catch(SecurityException e) {

        }
        return false;
    }

    private boolean launchFallbackBrowserA() {
        String app = getResources().getString(R.string.firefox_package_name);
        String key = getResources().getString(R.string.firefox_class_name);

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClassName(app, key);

        try {
            startActivity(intent);
            try {
                overridePendingTransition(0, 0);
            }catch(Exception e) {
            }
            return true;
        }catch(ActivityNotFoundException e) {

        }catch(NullPointerException e) {

        }catch(SecurityException e) {

        }
        return false;
    }

    private boolean launchFallbackBrowserB() {
        // ブラウザ that を起動
        String app = getResources().getString(R.string.browser_that_package_name);
        String key = getResources().getString(R.string.browser_that_class_name);

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClassName(app, key);

        try {
            startActivity(intent);
            try {
                overridePendingTransition(0, 0);
            }catch(Exception e) {
            }
            return true;
        }catch(ActivityNotFoundException e) {

        }catch(NullPointerException e) {

        }
        return false;
    }

    private void showBrowserDialog() {
        try {
            // Title and message come from the chrome_dialog strings; if starting DialogActivity
            // fails, the failure toast is shown instead.
            Intent intent = new Intent(this, DialogActivity.class);
            intent.putExtra("privinex_homee_dialog_activity_id", 36);
            intent.putExtra("privinex_homee_dialog_title", getString(R.string.chrome_dialog_title));
            intent.putExtra("privinex_homee_dialog_message", getString(R.string.chrome_dialog_messaege));
            startActivity(intent);
        }catch(Exception e) {
            Utilities.showToast(getApplicationContext(), getString(R.string.failed_message));
        }
    }

}
