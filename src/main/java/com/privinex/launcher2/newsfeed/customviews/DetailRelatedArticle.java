/*
 * Shows one related-article row with a thumbnail and a caption, which callers fill in through
 * setText and setThumbnail. The child views are looked up in init, which onFinishInflate calls.
 * Both setters therefore work only on an inflated instance; on one built in code the fields stay
 * null.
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

public class DetailRelatedArticle extends RelativeLayout implements
                View.OnClickListener, NewsFeedCustomeView {


    private Context mContext;
    private TextView mText;
    private ImageView mThumbnail;

    public DetailRelatedArticle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    public DetailRelatedArticle(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public DetailRelatedArticle(Context context) {
        super(context);
        mContext = context;
    }


    @Override
    public void onClick(View arg0) {
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
        }
    };


    public void setText(String text) {
        mText.setText(text);
    }

    public void setThumbnail(Bitmap bitmap) {
        mThumbnail.setImageBitmap(bitmap);
    }

    @Override
    public void updateContent(Object data) {
    }

    @Override
    public void init() {
        mThumbnail = (ImageView)findViewById(R.id.detail_related_article_thumbnail);
        mText = (TextView)findViewById(R.id.detail_related_article_text);
        // The whole row registers this class as its click listener, so a tap anywhere on it
        // reaches this class's onClick.
        setOnClickListener(this);
    }
}
