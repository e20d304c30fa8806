package com.privinex.launcher2.buzz;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.privinex.launcher2.R;
import com.privinex.launcher2.analytics.AppLogger;

/**
 * Used when a homepack was found but the target package is missing. Sends the user to its store
 * listing.
 */
class ToBuzzDialog$4 implements View.OnClickListener {
    final ToBuzzDialog dialog;
    final String homepackId;

    ToBuzzDialog$4(ToBuzzDialog dialog, String homepackId) {
        this.dialog = dialog;
        this.homepackId = homepackId;
    }

    @Override
    public void onClick(View v) {
        AppLogger.log(this.dialog, R.text.bir_to_buzz_store_homepack);

        try {
            // The referrer is URL-encoded so its inner & and = stay inside one parameter. For
            // example, id 42 decodes to utm_source=homee&utm_medium=app&utm_content=homepack_42.
            Uri uri = Uri.parse("market://details?id=" + "com.buzzpia.aqua.launcher.buzzhome"
                    + "&referrer=utm_source%3Dhomee%26utm_medium%3Dapp%26utm_content%3Dhomepack_" + this.homepackId);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.dialog.getApplicationContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Fallback to the Play web page when nothing handles market: links.
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id="
                    + "com.buzzpia.aqua.launcher.buzzhome"
                    + "&referrer=utm_source%3Dhomee%26utm_medium%3Dapp%26utm_content%3Dhomepack_" + this.homepackId);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                this.dialog.getApplicationContext().startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
            }
        } catch (Exception e) {

        }
        // The prompt closes whether or not either launch succeeded.
        this.dialog.finish();
    }
}
