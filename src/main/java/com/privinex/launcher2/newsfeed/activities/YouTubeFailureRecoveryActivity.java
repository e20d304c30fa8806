package com.privinex.launcher2.newsfeed.activities;

import android.content.Intent;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;

import jp.trilltrill.newsfeed.R;

/**
 * An abstract Activity class that handles recovery of {@code YouTubePlayer} if the current device
 * doesn't have YouTube, or if the API is broken. The {@link #getYouTubePlayerProvider()} abstract
 * method needs to be overridden to provide the recovery Activity with a {@link YouTubePlayer.Provider}.
 */
public abstract class YouTubeFailureRecoveryActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    /**
     * Passed to the error dialog so that onActivityResult can tell this result came back from the
     * recovery flow.
     */
    private static final int RECOVERY_DIALOG_REQUEST = 1;

    protected abstract YouTubePlayer.Provider getYouTubePlayerProvider();
    
    @Override
    protected void onResume() {
      super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Retries whatever the result code was, so cancelling the dialog also retries. Because
        // this activity stays the listener, a new failure returns to onInitializationFailure.
        if (requestCode == RECOVERY_DIALOG_REQUEST) {
            // Retry initialization if user performed a recovery action
            getYouTubePlayerProvider().initialize("YOUR_YOUTUBE_API_KEY", this);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider,
            YouTubeInitializationResult errorReason) {
        // Only user-recoverable errors lead to a retry. Other errors just show a toast with the
        // error text.
        if (errorReason.isUserRecoverableError()) {
            // Recover from any user-recoverable errors
            errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
        } else {
            // Warn user that player cannot be initialized
            Toast.makeText(this,
                    String.format(getString(R.string.error_player), errorReason.toString()),
                    Toast.LENGTH_LONG).show();
        }
    }

}
