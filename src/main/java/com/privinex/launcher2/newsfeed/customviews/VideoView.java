/*
 * Compound view for one video item: once inflated from XML, it finds its thumbnail, loading
 * indicator and play button by id, and it handles clicks on the play button itself. Callers store
 * the URL with setUrl and switch from loading to playable with setVideoAvailable. A play-button
 * click starts mTargetActivity with that URL in the video_id extra, using the context given to the
 * constructor.
 */
package com.privinex.launcher2.newsfeed.customviews;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import jp.trilltrill.newsfeed.R;

public class VideoView extends RelativeLayout implements View.OnClickListener {

    /**
     * Context from whichever constructor ran; onClick uses it to build the intent and start the
     * activity.
     */
    Context mContext;

    Class<?> mTargetActivity;

    private String mVideoUrl;

    private ImageView mImageView;

    private ProgressBar mProgressBar;

    private ImageView mPlayerButton;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public VideoView(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Called from onFinishInflate, because the children exist only after XML inflation; until then
     * the getters return null and the visibility setters would fail on a null child.
     */
    private void setUpContent() {
        mImageView = (ImageView) findViewById(R.id.video_thumbnail);
        mProgressBar = (ProgressBar) findViewById(R.id.image_loading_indicator);
        mPlayerButton = (ImageView) findViewById(R.id.play_video_button);
        mPlayerButton.setOnClickListener(this);
    }

    public ImageView getImageView() {
        return mImageView;
    }

    public ImageView getPlayButton() {
        return mPlayerButton;
    }

    public String getVideoUrl() {
        return mVideoUrl;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(mContext, mTargetActivity);
        // Carries whatever setUrl stored last, or null if it was never called.
        i.putExtra("video_id", mVideoUrl);
        mContext.startActivity(i);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setUpContent();
    }

    public void setPlayButtonVisibility(int visibility) {
        mPlayerButton.setVisibility(visibility);
    }

    public void setProgressVisible(int visibility) {
        mProgressBar.setVisibility(visibility);
    }

    public void setUrl(String videoUrl) {
        mVideoUrl = videoUrl;
    }

    /**
     * Moves from the loading state to the ready state by hiding the indicator and showing the play
     * button.
     */
    public void setVideoAvailable() {
        mProgressBar.setVisibility(GONE);
        mPlayerButton.setVisibility(VISIBLE);
    }
}
