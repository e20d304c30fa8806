/*
 * Shows a title-less dialog with a subtitle and an OK button that hides it. The subtitle is stored
 * by setDialogTitle and copied into the view only in onCreate, which runs on the first show, so it
 * has to be set before then.
 */
package com.privinex.launcher2.newsfeed.customviews;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import jp.trilltrill.newsfeed.R;

public class MessageDialog extends Dialog implements View.OnClickListener{

  private Context mContext;
  private Button mPositiveBt;
  private TextView mTitle;
  private String mTitleTxt;

  public MessageDialog(Context context) {
    super(context);
    mContext = context;
  }

  protected MessageDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
    super(context, cancelable, cancelListener);
    mContext = context;
  }

  public MessageDialog(Context context, int theme) {
    super(context, theme);
    mContext = context;
  }

  /**
   * Hides the dialog when the OK button is clicked.
   */
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.ok_button:
        // hide() keeps the dialog, so a later show() does not run onCreate again and the subtitle
        // set earlier stays.
        this.hide();
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The no-title feature has to be requested before setContentView adds content, because the
    // platform rejects the request afterwards.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.trill_message_dialog);
    mPositiveBt = (Button) findViewById(R.id.ok_button);
    mPositiveBt.setOnClickListener(this);
    mTitle = (TextView) findViewById(R.id.sub_title);
    mTitle.setText(mTitleTxt);
  }

  public void setDialogTitle(String title) {
    mTitleTxt = title;
  }
}
