package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the YouTube Player API's view (the SDK and its player service are not available):
 * it draws nothing, and its player keeps the cued video and reports loading it and starting it to
 * the state listener on the main thread, as the real player does.
 */
public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        if (TextUtils.isEmpty(developerKey)) {
            listener.onInitializationFailure(this, YouTubeInitializationResult.INVALID_API_KEY);
        } else {
            listener.onInitializationSuccess(this, new Player(), false);
        }
    }

    final class Player implements YouTubePlayer {
        private PlayerStateChangeListener mListener;
        private String mVideoId;

        @Override
        public void cueVideo(final String videoId) {
            mVideoId = videoId;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onLoading();
                        mListener.onLoaded(videoId);
                    }
                }
            });
        }

        @Override
        public void a(int option) {
        }

        @Override
        public void play() {
            if (mVideoId == null) {
                return;
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onVideoStarted();
                    }
                }
            });
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            mListener = listener;
        }
    }
}
