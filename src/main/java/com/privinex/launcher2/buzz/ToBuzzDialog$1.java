package com.privinex.launcher2.buzz;

import android.content.Intent;
import android.view.View;

import com.privinex.launcher2.Launcher;
import com.privinex.launcher2.R;
import com.privinex.launcher2.ThemeStoreWebActivity;
import com.privinex.launcher2.analytics.AppLogger;

/**
 * Default positive action: logs the tap, opens a web page in the launcher's theme store screen and
 * closes the prompt.
 */
class ToBuzzDialog$1 implements View.OnClickListener {
    final ToBuzzDialog dialog;

    ToBuzzDialog$1(ToBuzzDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        AppLogger.log(this.dialog, R.text.bir_to_buzz_web);

        Intent intent = new Intent(this.dialog, ThemeStoreWebActivity.class);
        intent.putExtra("privinex_homee_theme_web_url", "http://buzzhome.yahoo.co.jp/homee/index.html");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.dialog.startActivity(intent);
        try{
            // Turns off the transition animation. Any failure here is ignored so finish still
            // runs.
            this.dialog.overridePendingTransition(0, 0);
        }catch(Exception e){

        }
        this.dialog.finish();
    }
}
