package com.privinex.launcher2.buzz;

import android.content.Intent;
import android.view.View;

import com.privinex.launcher2.Launcher;
import com.privinex.launcher2.R;
import com.privinex.launcher2.ThemeStoreWebActivity;
import com.privinex.launcher2.analytics.AppLogger;

/**
 * Positive action when no homepack was found but the target package is installed. It opens a
 * different web page in the theme store screen.
 */
class ToBuzzDialog$6 implements View.OnClickListener {
    final ToBuzzDialog dialog;

    ToBuzzDialog$6(ToBuzzDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        AppLogger.log(this.dialog, R.text.bir_to_buzz_web_installed);

        Intent intent = new Intent(this.dialog, ThemeStoreWebActivity.class);
        intent.putExtra("privinex_homee_theme_web_url", "http://www.homepackbuzz.com/homee.me");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.dialog.startActivity(intent);
        try{
            // Turns off the transition animation. Failures are ignored so finish still runs.
            this.dialog.overridePendingTransition(0, 0);
        }catch(Exception e){

        }
        this.dialog.finish();
    }
}
