/*
 * Presents a title-less dialog fragment styled with TrillDialog, whose content is a layout
 * inflated in onCreateView holding OK and cancel text views. Callers register click listeners
 * through the two setters. onResume looks up the buttons in the inflated container and attaches
 * whichever listeners are stored at that moment, so a setter called later takes effect only at the
 * next resume.
 */
package com.privinex.launcher2.newsfeed.customviews;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privinex.launcher2.newsfeed.utils.LogUtils;

import jp.trilltrill.newsfeed.R;

public class NewsFeedDialog extends DialogFragment{

  private final String TAG = (NewsFeedDialog.class.getSimpleName());

  private TextView mOkButton;

  private LinearLayout mLayoutContainner;

  private TextView mCancelButton;
  
  private View.OnClickListener mOnOkClicked;
  
  private View.OnClickListener mOnCancelClicked;

  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // setStyle is read when the dialog is built, so it is called here, before onCreateDialog runs.
    setStyle(DialogFragment.STYLE_NO_TITLE, R.style.TrillDialog);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    LogUtils.logD(TAG, "onCreateDialog");
    return super.onCreateDialog(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // attachToRoot is false because the dialog adds the returned view itself; the field keeps it
    // for the lookups in onResume.
    mLayoutContainner = (LinearLayout) inflater.inflate(
        R.layout.trill_customize_dialog, container, false);
    return mLayoutContainner;
  }
  
  
  
  
  public void onResume() {
    
    super.onResume();
    mOkButton = (TextView)mLayoutContainner.findViewById(R.id.dialog_ok);
    mCancelButton = (TextView)mLayoutContainner.findViewById(R.id.dialog_cancel);
    // A listener that has not been set yet is null here, so that button gets no handler until a
    // later resume.
    mOkButton.setOnClickListener(mOnOkClicked);
    mCancelButton.setOnClickListener(mOnCancelClicked);
  }
  
  public void setOnCancelButtonClicked(View.OnClickListener cancelClickListener) {
    mOnCancelClicked = cancelClickListener;
  }
  
  public void setOnOkButtonClicked(View.OnClickListener okClickListener) {
    mOnOkClicked = okClickListener;
  }

}
