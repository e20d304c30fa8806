package com.privinex.launcher2.buzz;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.privinex.launcher2.R;
import com.privinex.launcher2.analytics.AppLogger;

/**
 * Used when a homepack was found and the target package is installed.
 */
class ToBuzzDialog$3 implements View.OnClickListener {
    final ToBuzzDialog dialog;
    final String homepackId;

    ToBuzzDialog$3(ToBuzzDialog dialog, String homepackId) {
        this.dialog = dialog;
        this.homepackId = homepackId;
    }

    @Override
    public void onClick(View v) {
        AppLogger.log(this.dialog, R.text.bir_to_buzz_open_homepack);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        // Deep link carrying the homepack id. setPackage limits resolution to that one package.
        intent.setData(Uri.parse("aqua://launcher/homepack/download?id=" + this.homepackId));
        intent.setPackage("com.buzzpia.aqua.launcher.buzzhome");
        this.dialog.startActivity(intent);
        this.dialog.finish();
    }
}
