package com.privinex.launcher2;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.webkit.JavascriptInterface;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import com.a.a.ThemeRegistry;

/**
 * ストアのWebページからJavaScriptで呼び出されるメソッド群
 */
class ThemeActivity$JsIntefaceModule {
        Context context;
        final ThemeActivity activity;

        public ThemeActivity$JsIntefaceModule(ThemeActivity activity, Context context) {
            this.activity = activity;
            this.context = context;
        }

        @JavascriptInterface
        public String getDeviceUUID() {
            TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String uuid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + tManager.getDeviceId();
            return uuid;
        }

        @JavascriptInterface
        public void more() {
            Resources r = context.getResources();
            final int browser = R.string.browserUrl;
            final String browserUri = r.getString(browser);
            Intent browserIntent = new Intent( Intent.ACTION_VIEW, Uri.parse(browserUri));
            browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try{
                context.startActivity(browserIntent);
                Launcher.instance.overridePendingTransition(0, 0);
            }catch(Exception e){}
        }

        @JavascriptInterface
        public String getMyTheme() {
            String result = "";
            JSONArray futures = new JSONArray();
            int n = activity.themeManager.getCount() - 1;
            for (int i = 0; i < n; i++)
            {
                try {
                    futures.put(i, ThemeRegistry.getPackageName(i));
                } catch (JSONException e) {}
            }
            if(!futures.toString().equals("")) {
                result = futures.toString();
            }
            return result;
        }

        @JavascriptInterface
        public String getCFApps() {
            ArrayList<String> list = Utilities.getInstalledPrivinexApps(activity.getApplicationContext());
            JSONArray futures = new JSONArray();
            int n = list.size();
            if (n > 0) {
                for (int i = 0; i < n; i++) {
                    try {
                        futures.put(i, list.get(i));
                    } catch (JSONException e) {}
                }
            }
            String result = futures.toString();
            if (result.equals("")) result = "";
            return result;
        }

        @JavascriptInterface
        public void clickMyTheme(String packageName) {
            ThemeActivity.applyMyTheme(activity, packageName);
        }

        @JavascriptInterface
        public boolean findInstallApp(String packageName) {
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
            final int iIcoronPackageName = R.string.icorontaxipackage;
            final String strIcoronPackageName = r.getString(iIcoronPackageName);
            if(findInstallApp(strIcoronPackageName)){
                Utilities.launchPackage(context, strIcoronPackageName);
            }else{
                Utilities.openStorePageWithReferrer(context, strIcoronPackageName, "homee_store");
            }
        }

        @JavascriptInterface
        public void openInBrowser(String url) {
            try {
                String link = URLDecoder.decode(url, "UTF-8");
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                activity.startActivity(intent);
            }
            catch (Exception e) {}
        }
    }
