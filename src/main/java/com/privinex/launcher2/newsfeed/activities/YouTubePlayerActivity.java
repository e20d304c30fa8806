/*
 * Plays one YouTube video whose id arrives in the "video_id" intent extra, under a custom action
 * bar with back and share buttons. onCreate sets the layout, reads the id, starts initializing the
 * player view with this activity as listener and then builds the action bar. On success the video
 * is cued, and a state listener starts playback once it has loaded; failures are handled by the
 * inherited recovery logic. Share sends the video's watch URL as plain text through a chooser.
 */
package com.privinex.launcher2.newsfeed.activities;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.privinex.launcher2.newsfeed.customviews.NewsFeedCustomButton;
import com.privinex.launcher2.newsfeed.utils.CommonUtil;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import jp.trilltrill.newsfeed.R;

public class YouTubePlayerActivity extends YouTubeFailureRecoveryActivity {
  
  private final String TAG = YouTubePlayerActivity.class.getSimpleName();
  /**
   * Set only when initialization succeeds with a fresh, non-null video id, read by the load
   * callback and cleared in onDestroy.
   */
  YouTubePlayer mPlayer;
  private String mVideoId;
  private ActionBar mActionBar;
  private NewsFeedCustomButton mActionBarBack;
  private NewsFeedCustomButton mShare;
  
  /**
   * Hides the home icon and title so only the inflated custom view shows; it is inflated with no
   * parent and sized by the MATCH_PARENT layout params passed to setCustomView.
   */
  private void setUpActionBar(){
    mActionBar = getActionBar();
    View mCustomView = LayoutInflater.from(this)
        .inflate(R.layout.trill_action_bar, null);
    mActionBar.setDisplayShowHomeEnabled(false);
    mActionBar.setDisplayShowTitleEnabled(false);
    mActionBar.setCustomView(mCustomView, new ActionBar.LayoutParams(
        ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
    mActionBar.setDisplayShowCustomEnabled(true);  
    mActionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.trill_transparent_action_bar));
    
    mActionBarBack = (NewsFeedCustomButton)mCustomView.findViewById(R.id.action_bar_left_Button);
    mShare = (NewsFeedCustomButton)mCustomView.findViewById(R.id.action_bar_right_button);
    mShare.setImageDrawable(getResources().getDrawable(R.drawable.icon_share_on));
    mShare.setTouchState(R.drawable.icon_share_on, R.drawable.icon_share_on);
    mShare.setVisibility(View.VISIBLE);
    
    mShare.setOnClickListener(new View.OnClickListener() {
      
      @Override
      public void onClick(View view) {
        shareUrl("https://www.youtube.com/watch?v=" + mVideoId);
      }
    });
    
    mActionBarBack.setOnClickListener(new View.OnClickListener() {
      
      @Override
      public void onClick(View view) {
        finish();
      }
    });
  }
  
  /**
   * Sends the URL as plain text through a chooser so the user picks the target app each time;
   * FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET removes the opened share activity from this task when the
   * task is reset.
   */
  private void shareUrl(String url) {
    Intent intent = new Intent(Intent.ACTION_SEND);
    intent.setType("text/plain");
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
    
    intent.putExtra(Intent.EXTRA_SUBJECT, "Title Of The Post");
    intent.putExtra(Intent.EXTRA_TEXT, url);
    startActivity(Intent.createChooser(intent, "共有する"));
  }
  
  /**
   * Builds the same send intent as shareUrl, but with the caller's body as the text.
   */
  final void shareVideo(String body) {
    final Intent intent = new Intent(Intent.ACTION_SEND);
    intent.setType("text/plain");
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
    intent.putExtra(Intent.EXTRA_SUBJECT, "Title Of The Post");
    intent.putExtra(Intent.EXTRA_TEXT, body);
    
    startActivity(Intent.createChooser(intent, "共有する"));
  }

  /**
   * The parent calls this to retry after the recovery dialog; it returns the same view that
   * onCreate initializes.
   */
  @Override
  protected YouTubePlayer.Provider getYouTubePlayerProvider() {
    
    return (YouTubePlayerView) findViewById(R.id.youtube_view);
  }
  @Override
  public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
  
      setContentView(R.layout.trill_youtube_player_activity);
      // Null when the extra is absent; the player still initializes, but onInitializationSuccess
      // then cues nothing.
      mVideoId =  getIntent().getStringExtra("video_id");
      
      ((YouTubePlayerView)findViewById(R.id.youtube_view)).initialize("YOUR_YOUTUBE_API_KEY", this); 
      
      setUpActionBar();
  }
  
  @Override
  protected void onDestroy() {
    super.onDestroy();
    
    mPlayer = null;
  }
  
  @Override
  public void onInitializationSuccess(YouTubePlayer.Provider provider,
      final YouTubePlayer player, boolean wasRestored) {

    // When wasRestored is true the player has restored its own state, so cueing again is skipped.
    if (!wasRestored && mVideoId != null) {
      
      // cueVideo loads the video without playing it; the onLoaded callback below then calls play,
      // so playback starts automatically.
      player.cueVideo(mVideoId);
      
      player.a(-1);
      // Stored before the listener is attached because the anonymous listener reaches the player
      // through this field.
      mPlayer = player;
      mPlayer.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
        
        @Override
        public void onVideoStarted() {
        }
        
        @Override
        public void onVideoEnded() {
        }
        
        @Override
        public void onLoading() {
        }
        
        @Override
        public void onLoaded(String videoId) {
          mPlayer.play();
        }

        @Override
        public void onError(YouTubePlayer.ErrorReason reason) {
        }

        @Override
        public void onAdStarted() {
        }
        
      });
      
    }
  }
  
  @Override
  protected void onResume() {
    super.onResume();
  }
  
  /**
   * 他のアプリを開いたとき（モバイルホーム、電話、メール）に終了される
   */
  @Override
  protected void onStop() {
    super.onStop();

    CommonUtil.isAppInBackground(this);
  }

}
