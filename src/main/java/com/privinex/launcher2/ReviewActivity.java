/*
 * Shows a review dialog with three buttons: open the store page, send an inquiry mail, or close
 * for later. When the store is unavailable, the review message and store button are hidden. The
 * mail and store buttons finish the activity only if their action throws nothing; a failure is
 * ignored and the dialog stays open.
 */
package com.privinex.launcher2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * レビューダイアログ.<br>
 * <br>
 */
public class ReviewActivity extends Activity implements View.OnClickListener {
    private TextView messageView;

    private Button openStoreButton;

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_dialog);
        messageView = (TextView) findViewById(R.id.review_message_textview);
        openStoreButton = (Button) findViewById(R.id.i_wanna_review_button);
        openStoreButton.setOnClickListener(this);
        findViewById(R.id.i_wanna_send_mailg_button).setOnClickListener(this);

        findViewById(R.id.later_button).setOnClickListener(this);
        // This runs after the views are looked up, because it hides them directly.
        hideIfUnavailable();
    }

    /**
     * ストアが利用出来ない場合は、レビュー促進のテキストやボタンを隠す.
     */
    private void hideIfUnavailable() {
        if (!DeviceUtils.isMarketAvailable()) {
            messageView.setVisibility(View.GONE);
            openStoreButton.setVisibility(View.GONE);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.i_wanna_send_mailg_button) {
            try {
                DeviceUtils.sendInquiryMail(this);
                // Reached only when sending succeeds; an exception skips finish and leaves the
                // dialog open.
                finish();
            } catch (Exception e) {
            }
        } else if (viewId == R.id.i_wanna_review_button) {
            try {
                String marketUrlForAppDetail = getString(R.string.url_market_for_appdetail);
                Uri marketUri = Uri.parse(marketUrlForAppDetail);
                // Opens the store's detail URL from resources with ACTION_VIEW; any failure, such
                // as no app to handle it, is ignored.
                Intent intent = new Intent(Intent.ACTION_VIEW, marketUri);
                startActivity(intent);
                finish();
            } catch (Exception e) {
            }
        } else if (viewId == R.id.later_button) {
            finish();
        }
    }
}
