package com.google.android.youtube.player;

import android.app.Activity;

/**
 * Stand-in for the YouTube Player API's base activity (the SDK is not on any registry): a plain
 * Activity that hosts YouTubePlayerView.
 */
public class YouTubeBaseActivity extends Activity {
}
