/*
 * Builds an overlay bar for a video out of an elapsed-time label, a seek bar and a duration label,
 * and drives it from a MediaPlayerControl. setAnchorView must give it a parent and setMediaPlayer
 * a player before show() does anything. show() copies the position, duration and buffer into the
 * bar and schedules mHide, which hides the bar and the optional play button. Dragging the seek bar
 * seeks the player and holds off the hide until the finger lifts.
 */
package com.privinex.launcher2.newsfeed.customviews;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * Overlay controller for a video: elapsed time, a seek bar and the duration, laid over the bottom
 * of the anchor view. show() brings it up for a few seconds; the player's play button is hidden
 * with it.
 */
public class MediaControllerView extends FrameLayout implements SeekBar.OnSeekBarChangeListener {

	public interface MediaPlayerControl {
		void start();

		void pause();

		int getDuration();

		int getCurrentPosition();

		void seekTo(int pos);

		boolean isPlaying();

		int getBufferPercentage();

		boolean canPause();

		boolean canSeekBackward();

		boolean canSeekForward();

		boolean isFullScreen();

		void toggleFullScreen();
	}

	/**
	 * How long the bar stays up after show() or after a drag ends.
	 */
	private static final int SHOW_TIME_MS = 3000;
	/**
	 * The seek bar runs from 0 to 1000, so its progress is a per-mille of the duration whatever
	 * the video's length.
	 */
	private static final int SEEK_MAX = 1000;

	private MediaPlayerControl mPlayer;
	private ImageView mPlayerButton;
	private final TextView mCurrentTime;
	private final TextView mEndTime;
	private final SeekBar mProgress;

	/**
	 * Posted by show() and onStopTrackingTouch; show() removes a pending one first, so repeated
	 * calls restart the 3 s window.
	 */
	private final Runnable mHide = new Runnable() {
		@Override
		public void run() {
			setVisibility(View.GONE);
			if (mPlayerButton != null) {
				mPlayerButton.setVisibility(View.INVISIBLE);
			}
		}
	};

	public MediaControllerView(Context context) {
		super(context);
		LinearLayout bar = new LinearLayout(context);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		bar.setBackgroundColor(0xaa000000);
		mCurrentTime = new TextView(context);
		mCurrentTime.setTextColor(0xffffffff);
		mEndTime = new TextView(context);
		mEndTime.setTextColor(0xffffffff);
		mProgress = new SeekBar(context);
		mProgress.setMax(SEEK_MAX);
		mProgress.setOnSeekBarChangeListener(this);
		bar.addView(mCurrentTime);
		bar.addView(mProgress, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		bar.addView(mEndTime);
		addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		setVisibility(View.GONE);
	}

	public void setPlayerButton(ImageView playerButton) {
		mPlayerButton = playerButton;
	}

	public void setMediaPlayer(MediaPlayerControl player) {
		mPlayer = player;
	}

	/**
	 * Puts the controller at the bottom of the anchor, taking it out of any earlier one.
	 */
	public void setAnchorView(ViewGroup anchor) {
		// A view can have only one parent, and adding it to a second one without removing it first
		// throws IllegalStateException.
		if (getParent() instanceof ViewGroup) {
			((ViewGroup) getParent()).removeView(this);
		}
		anchor.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
	}

	public void show() {
		// With no parent or no player there is nothing to show or read.
		if (getParent() == null || mPlayer == null) {
			return;
		}
		int duration = mPlayer.getDuration();
		int position = mPlayer.getCurrentPosition();
		// Long arithmetic avoids int overflow: at 90,000 ms of 120,000 ms, 1000 * 90000 / 120000 =
		// 750. A duration of zero or less leaves the bar at 0.
		mProgress.setProgress(duration > 0 ? (int) ((long) SEEK_MAX * position / duration) : 0);
		// The buffer percentage is rescaled to the same range: 40 % becomes 400.
		mProgress.setSecondaryProgress(mPlayer.getBufferPercentage() * SEEK_MAX / 100);
		// A player that cannot seek either way gets a bar that cannot be dragged.
		mProgress.setEnabled(mPlayer.canSeekBackward() || mPlayer.canSeekForward());
		mCurrentTime.setText(formatTime(position));
		mEndTime.setText(formatTime(duration));
		setVisibility(View.VISIBLE);
		removeCallbacks(mHide);
		postDelayed(mHide, SHOW_TIME_MS);
	}

	private static String formatTime(int millis) {
		// Negative times show as 0:00, and 125,000 ms gives 125 s, shown as "2:05".
		int seconds = Math.max(millis, 0) / 1000;
		return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// fromUser keeps the setProgress call in show() from seeking the player.
		if (fromUser && mPlayer != null) {
			// This is the inverse of the mapping in show(): progress 250 on 120,000 ms seeks to
			// 30,000 ms.
			int target = (int) ((long) mPlayer.getDuration() * progress / SEEK_MAX);
			mPlayer.seekTo(target);
			mCurrentTime.setText(formatTime(target));
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// The bar stays up for as long as the finger is on the seek bar.
		removeCallbacks(mHide);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		postDelayed(mHide, SHOW_TIME_MS);
	}
}
