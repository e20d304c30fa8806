/*
 * Answers an ordered broadcast. When the winter shortcut action is marked processed in shared
 * preferences, the action string becomes the broadcast's result data for the receivers that
 * follow.
 */
package com.privinex.launcher2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 冬の特別ショートカットが処理済みなら、そのアクションを結果として返すレシーバー
 */
public class SpecialShortcutReceiver extends BroadcastReceiver {
    public SpecialShortcutReceiver()
    {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ((context == null)) return;

        try
        {
            Context ctx = context.getApplicationContext();
            // The application context reads the same preference file that
            // SpecialShortcutService.markProcessed writes.
            if (SpecialShortcutService.isProcessed(ctx,
                    "com.privinex.launcher2.SPECIAL_SHORTCUT_WINTER")) {
                setResultData("com.privinex.launcher2.SPECIAL_SHORTCUT_WINTER");
            }
        } catch (Exception ignored) {}
    }
}
