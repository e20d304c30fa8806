/*
 * Suggests a start page through HomeeDialog, and both buttons end in BrowserSelectActivity with
 * EXTRA_NOT_SUGGEST_YBROWSER set to true. The positive button passes a fixed tracking URL and the
 * later button a fixed portal URL. Show and click events are logged.
 */
package com.privinex.launcher2.dialog;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.privinex.launcher2.R;
import com.privinex.launcher2.Utilities;
import com.privinex.launcher2.auxiliary.BrowserSelectActivity;

public class YTopSuggestDialog extends HomeeDialog {

    private Resources resources;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This must be set before super.onCreate, whose content setup calls the getters below.
        resources = getResources();

        super.onCreate(savedInstanceState);

        Utilities.sendBirEvent(this, getString(R.text.bir_ytop_suggest_show));
    }

    @Override
    protected Drawable getIcon() {
        return resources.getDrawable(R.drawable.ic_suggest_ytop);
    }

    @Override
    protected CharSequence getHeadline() {
        return resources.getString(R.text.ytop_suggest_headline);
    }

    @Override
    protected CharSequence getBody() {
        return resources.getString(R.text.ytop_suggest_body);
    }

    @Override
    protected CharSequence getButtonLabel() {
        return resources.getString(R.text.ytop_suggest_button);
    }

    @Override
    protected void performPrimaryAction() {
        // If starting the chooser throws, the click event and finish are skipped and the dialog
        // stays open.
        try {
            Intent intent = new Intent(this, BrowserSelectActivity.class);
            intent.putExtra("EXTRA_NOT_SUGGEST_YBROWSER", true);
            intent.putExtra("EXTRA_URL", "http://app-adforce.jp/ad/p/r?_site=YOUR_SITE_ID&_article=YOUR_ARTICLE_ID&_link=YOUR_LINK_ID&_image=YOUR_IMAGE_ID");
            startActivity(intent);

            Utilities.sendBirEvent(this, resources.getString(R.text.bir_ytop_suggest_click));

            finish();
        } catch (Exception e) {
        }
    }

    @Override
    protected void closeDialog() {
        // Unlike the positive path, no click event is logged here before finishing.
        Intent intent = new Intent(this, BrowserSelectActivity.class);
        intent.putExtra("EXTRA_NOT_SUGGEST_YBROWSER", true);
        intent.putExtra("EXTRA_URL", "http://www.yahoo.co.jp/");
        startActivity(intent);

        super.closeDialog();
    }
}
