/*
 * Runs a one-shot poll for the winter shortcut. The first start command in a process checks a
 * fixed expiry time, then sends an ordered broadcast whose final receiver is the shared
 * ShortcutResultReceiver. A private preference file keyed by shortcut action records which
 * shortcuts are processed: markProcessed sets a key to true, and isProcessed reads it with a
 * default of false. createShortcutIntent builds the launcher install request but does not send it.
 */
package com.privinex.launcher2;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.IBinder;

public class SpecialShortcutService extends Service
{
    // 冬ショートカットの有効期限
    private final long expiryTime = 1420038000000L;

    /**
     * シャットカットの追加結果を受け取るためのレシーバー
     */
    static ShortcutResultReceiver runningService = new ShortcutResultReceiver();
    /**
     * 既に起動したか否か
     */
    static boolean started = false;

    public static Service instance = null;

    /**
     * 冬ショートカットをホームに追加するためのインテントを作る
     */
    static Intent createShortcutIntent(Context context) {
        Intent intent = new Intent();
        intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        Uri uri = Uri.parse("http://store.example/winter?entry=WinterIcon");
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_VIEW, uri));
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.winter_shortcut_name));
        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(context, R.drawable.winter_shortcut_icon));
        return intent;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return(null);
    }

    static public Service getRunningService()
    {
        return(instance);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        try
        {
            // instance is replaced on every start command, including repeated ones, so
            // getRunningService returns the most recent service object.
            instance = this;
            if (started) return(START_STICKY);

            // started is static and set before the expiry check, so later start commands in the
            // same process return START_STICKY at once without polling again.
            started = true;

            //  有効期間外ならサービスの停止
            long now = System.currentTimeMillis();
            if (now > expiryTime) {
                stopSelf();
                return START_NOT_STICKY;
            }
            // ブロードキャストの送信
            Intent pollIntent = new Intent();
            pollIntent.setAction("com.privinex.launcher2.SPECIAL_SHORTCUT_WINTER");
            // The initial code RESULT_OK and null data go down the receiver chain.
            // SpecialShortcutReceiver puts the action string into the data when the shortcut is
            // processed, and runningService receives the final result.
            sendOrderedBroadcast(pollIntent, null, runningService, null, Activity.RESULT_OK, null, null);

            return START_STICKY;
        } catch (Exception ignored) {}
        // Reached only when an exception was thrown above.
        stopSelf();
        return START_NOT_STICKY;
    }

    static public void markProcessed(Context ctx, String shortcutAction) {
        SharedPreferences preferences = ctx.getSharedPreferences("pref_key_processed_shortcut", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(shortcutAction, true);
        editor.commit();
    }

    static public boolean isProcessed(Context ctx, String shortcutAction) {
        SharedPreferences preferences = ctx.getSharedPreferences("pref_key_processed_shortcut", Context.MODE_PRIVATE);
        return preferences.getBoolean(shortcutAction, false);
    }
}
