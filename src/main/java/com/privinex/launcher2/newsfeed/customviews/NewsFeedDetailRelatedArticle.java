/*
 * Holds a related article's thumbnail and text in a RelativeLayout inflated from XML. When
 * inflation finishes, init looks up the two child views and registers the layout as its own click
 * listener. setText and setThumbnail write straight into those children, so they can only be used
 * after inflation.
 */
package com.privinex.launcher2.newsfeed.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.trilltrill.newsfeed.R;

public class NewsFeedDetailRelatedArticle extends RelativeLayout implements View.OnClickListener,
    NewsFeedCustomeView {

  android.view.View.OnClickListener listener = new android.view.View.OnClickListener() {
    @Override
    public void onClick(View v) {

    }
  };

  /**
   * the related article text
   */
  private TextView mText;

  /**
   * the related article thumbnail
   */
  private ImageView mThumbnail;

  private Context mContext;

  public NewsFeedDetailRelatedArticle(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    mContext = context;
  }

  /**
   * 
   * @param context
   */
  public NewsFeedDetailRelatedArticle(Context context, AttributeSet attrs) {
    super(context, attrs);
    mContext = context;
  }

  /**
   * 
   * @param context
   */
  public NewsFeedDetailRelatedArticle(Context context) {
    super(context);
    mContext = context;
  }

  @Override
  public void init() {
    mThumbnail = (ImageView) findViewById(R.id.detail_related_article_thumbnail);
    mText = (TextView) findViewById(R.id.detail_related_article_text);
    // Registers this view itself, so taps go to the onClick method below rather than to the
    // listener field.
    setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    // The children exist only once inflation is complete, so the lookups run here rather than in
    // the constructors.
    init();
  }

  /**
   * mText is assigned in init, so this needs onFinishInflate to have run first, as does
   * setThumbnail.
   */
  public void setText(String txt) {
    mText.setText(txt);
  }

  public void setThumbnail(Bitmap bitmap) {
    mThumbnail.setImageBitmap(bitmap);
  }

  @Override
  public void updateContent(Object object) {

  }

}
