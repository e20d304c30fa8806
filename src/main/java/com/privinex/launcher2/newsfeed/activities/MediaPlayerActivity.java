/*
 * Plays the video at the URL in the "video_id" extra on a SurfaceView, under a transparent custom
 * action bar with back and share buttons. onCreate sets the data source and mCanPrepare,
 * surfaceCreated attaches the display and starts async preparation, and onPrepared attaches the
 * controller, sizes the surface and starts playback. The play button toggles playback; onStop
 * pauses a playing video and marks it for onResume, and onDestroy releases the player. The
 * activity also serves as the controller's MediaPlayerControl, reporting that it cannot pause or
 * seek and has no buffering.
 */
package com.privinex.launcher2.newsfeed.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.privinex.launcher2.newsfeed.customviews.MediaControllerView;
import com.privinex.launcher2.newsfeed.customviews.NewsFeedCustomButton;
import com.privinex.launcher2.newsfeed.utils.CommonUtil;

import java.io.IOException;

import jp.trilltrill.newsfeed.R;

public class MediaPlayerActivity extends Activity implements MediaPlayer.OnPreparedListener,
		SurfaceHolder.Callback, View.OnClickListener,MediaControllerView.MediaPlayerControl {

	private ImageView mPlayButton;
	private MediaPlayer mPlayer;
	private SurfaceView mVideoSerface;
	private boolean mIsPlaying = false;
	/**
	 * True only after setDataSource succeeds; surfaceCreated clears it, so prepareAsync runs at
	 * most once.
	 */
	private boolean mCanPrepare = false;
	/**
	 * Set by onStop when it pauses a playing video, so onResume restarts playback only in that
	 * case.
	 */
	private boolean mResumeOnStart = false;
	private MediaControllerView mController;
	private ActionBar mActionBar;
	private NewsFeedCustomButton mActionBarBack;
	private NewsFeedCustomButton mShare;
	/**
	 * The "video_id" extra, used both as the data source and as the shared text.
	 */
	String mUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trill_media_player_activity);
		mVideoSerface = (SurfaceView) findViewById(R.id.media_player_Surface);
		setUpActionBar();
		SurfaceHolder holder = mVideoSerface.getHolder();
		mPlayButton = (ImageView) findViewById(R.id.media_player_play_bt);
		// Hidden until a touch during playback reveals it.
		mPlayButton.setVisibility(View.INVISIBLE);
		mPlayButton.setOnClickListener(this);
		holder.addCallback(this);
		mPlayer = new MediaPlayer();
		mController = new MediaControllerView(this);
		mController.setPlayerButton(mPlayButton);
		mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mUrl = getIntent().getStringExtra("video_id");
		if (mUrl != null) {
			setUrl(mUrl);
		}
		// Registering after setUrl is enough because preparation starts only later, in
		// surfaceCreated.
		mPlayer.setOnPreparedListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mResumeOnStart) {
			mResumeOnStart = false;
			mPlayer.start();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mPlayer.setDisplay(holder);
		// Preparation waits until the surface exists so the player has a display. It needs the
		// data source set in onCreate, and runs only once.
		if (mCanPrepare) {
			mCanPrepare = false;
			mPlayer.prepareAsync();
		}

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// The controller is attached only once the player is prepared, when duration and position
		// are valid.
		mController.setMediaPlayer(this);
		mController.setAnchorView((FrameLayout) findViewById(R.id.media_player_Surface_Container));
		updateVideoSize();
		mPlayer.start();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		updateVideoSize();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The play button is shown only while playing, where a tap pauses; when paused it is
		// hidden.
		mController.show();
		if (isPlaying()) {
			mPlayButton.setVisibility(View.VISIBLE);
		} else {
			mPlayButton.setVisibility(View.INVISIBLE);
		}
		// Returning false leaves the touch unconsumed.
		return false;
	}

	@Override
	public void start() {
		mPlayer.start();
	}

	/**
	 * Does nothing; pausing happens through the play button, and canPause reports false.
	 */
	@Override
	public void pause() {

	}

	@Override
	public int getDuration() {
		return mPlayer.getDuration();
	}

	@Override
	public int getCurrentPosition() {
		return mPlayer.getCurrentPosition();
	}

	@Override
	public void seekTo(int pos) {
		mPlayer.seekTo(pos);

	}

	@Override
	public boolean isPlaying() {
		return mPlayer.isPlaying();
	}

	@Override
	public int getBufferPercentage() {
		// Reports no buffering progress; the pause and seek checks below also all report false.
		return 0;
	}

	@Override
	public boolean canPause() {
		return false;
	}

	@Override
	public boolean canSeekBackward() {
		return false;
	}

	@Override
	public boolean canSeekForward() {
		return false;
	}

	@Override
	public void toggleFullScreen() {

	}

	@Override
	public boolean isFullScreen() {
		return false;
	}

	private void setUrl(String urlString) {
		mUrl = urlString;
		try {
			mPlayer.setDataSource(this, Uri.parse(mUrl));
			// An IOException leaves mCanPrepare false, so the surface never triggers preparation
			// and the player stays unprepared.
			mCanPrepare = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// The icon is set to the action the next tap performs: icon_play after pausing, icon_pause
		// after starting.
		mIsPlaying = mPlayer.isPlaying();
		if (mIsPlaying) {
			mPlayer.pause();
			mPlayButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_play));
		} else {
			mPlayer.start();
			mPlayButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_pause));
		}
	}

	/**
	 * デバイスの縦横を判断し、VIDEOのリサイズを行う。
	 * 
	 */
	public void updateVideoSize() {
		// A 640x360 video in portrait on a 1080-wide display gives 360/640*1080 = 607 after
		// truncation; in landscape on a 1080-high display it gives 640/360*1080 = 1920. If both
		// sizes are still 0, 0f/0 is NaN, which the int cast turns into 0.
		int width = mPlayer.getVideoWidth();
		int height = mPlayer.getVideoHeight();
		ViewGroup.LayoutParams lp = mVideoSerface.getLayoutParams();
		// With any other orientation value, the current layout params are set back unchanged.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			lp.width = getWindowManager().getDefaultDisplay().getWidth(); // ディスプレイの横幅
			lp.height = (int) ((float) height / width * lp.width); // 動画の縦横比を維持
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			lp.height = getWindowManager().getDefaultDisplay().getHeight(); // ディスプレイの縦幅
			lp.width = (int) ((float) width / height * lp.height); // 動画の縦横比を維持
		}
		mVideoSerface.setLayoutParams(lp);
	}

	private void setUpActionBar() {
		// getActionBar must not be null here, since the calls below use it directly.
		mActionBar = getActionBar();
		LayoutInflater inflater = LayoutInflater.from(this);
		View customActionBar = inflater.inflate(R.layout.trill_action_bar,
				null);
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayShowTitleEnabled(false);
		ActionBar.LayoutParams internalParams = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
		mActionBar.setCustomView(customActionBar, internalParams);
		mActionBar.setDisplayShowCustomEnabled(true);
		mActionBar.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.trill_transparent_action_bar));

		mActionBarBack = (NewsFeedCustomButton) customActionBar
				.findViewById(R.id.action_bar_left_Button);
		mShare = (NewsFeedCustomButton) customActionBar
				.findViewById(R.id.action_bar_right_button);
		mActionBarBack.setTouchState(R.drawable.ic_action_back,
				R.drawable.ic_action_back);
		mShare.setImageDrawable(getResources().getDrawable(
				R.drawable.icon_share_on));
		mShare.setTouchState(R.drawable.icon_share_on,
				R.drawable.icon_share_on);
		mShare.setVisibility(View.VISIBLE);
		mActionBarBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});

		mShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				shareVideo(mUrl);
			}
		});

	}

	final void shareVideo(String videoLink) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		// If the task is reset, the share target opened from here is cleared from it.
		shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		// The subject is a fixed string; the text is the URL, which is null if no extra was given.
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Title Of The Post");
		shareIntent.putExtra(Intent.EXTRA_TEXT, videoLink);
		startActivity(Intent.createChooser(shareIntent, "共有する"));
	}
		
	@Override
	protected void onStop() {
		super.onStop();
		CommonUtil.isAppInBackground(this);
		// Only a video playing at stop is marked for resume; a video the user paused stays paused.
		if (mPlayer.isPlaying()) {
			mResumeOnStart = true;
			mPlayer.pause();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// onStop has already run, so a playing video was paused before release; the player cannot
		// be used after this call.
		mPlayer.release();
	}
}
