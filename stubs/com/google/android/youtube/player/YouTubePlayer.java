package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube Android Player API's player (the SDK is not on any registry), with the
 * members the news feed calls: cueVideo(String) cues a video, play() plays, and a(int), under the
 * short name of the build it was made against, passes the start option the caller gives.
 */
public interface YouTubePlayer {

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult errorReason);
    }

    interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }

    enum ErrorReason {
    }

    void cueVideo(String videoId);

    void a(int option);

    void play();

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);
}
