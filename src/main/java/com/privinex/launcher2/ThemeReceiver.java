/*
 * Applies a theme whose package name arrives as a broadcast extra. On API 17 and later, when the
 * Launcher instance is live, an open panel is closed and the switch is posted to run after 1000 ms
 * through ThemeReceiverDelayedTask. Otherwise, and on older versions, ThemeResources switches the
 * theme at once.
 */
package com.privinex.launcher2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;

import com.a.a.ThemeResources;

/**
 * テーマを設定するブロードキャストを受け取るためのBroadcastReceiver。
 *
 */
public class ThemeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if(context == null || intent == null){
			return;
		}
		final Context applicationContext = context.getApplicationContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

            // ランチャが動いているかどうか
            boolean isRunning = false;
            Launcher launcher = Launcher.instance;
            if (launcher != null) {
                isRunning = true;
                // 動いていてパネルが開いているなら閉じさせる
                if (launcher.isPanelOpen()) {
                    launcher.closePanel(true);
                }
            }
            // 動いていないならすぐテーマ設定
            if (!isRunning) {
                setThemeFromIntent(intent, applicationContext);
            }
            // 動いているなら少し待ってからテーマ設定
            else {
                final int LAUNCHER_ONRESUME_WAIT = 1000;
                // The Handler binds to the looper of the thread running onReceive, normally the
                // main thread, so the delayed task runs there.
                Handler handler = new Handler();
                handler.postDelayed(new ThemeReceiverDelayedTask(this, intent, applicationContext),
                        LAUNCHER_ONRESUME_WAIT);
            }
        } else {
            setThemeFromIntent(intent, applicationContext);
        }
	}

    static void setThemeFromIntent(Intent intent, Context context) {
        if (intent == null || context == null) {
            return;
        }
        // A missing extra gives a null package name, which is passed to ThemeResources unchanged.
        String packageName = intent.getStringExtra("privinex_homee_set_theme_pkg_name");
        ThemeResources res = new ThemeResources(context, packageName);
        // The flags false and false differ from ThemeActivity's default-theme path, which passes
        // true and false.
        res.switchTheme(packageName, false, false);
    }
}
