/*
 * Checks that the contact screen loads the web host followed by "contact". It also checks that
 * both video players share the video they were started with: the media player shares the URL as
 * given, and the YouTube player builds a watch URL from the id.
 */
package com.privinex.launcher2.newsfeed.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import jp.trilltrill.newsfeed.R;

@RunWith(RobolectricTestRunner.class)
public class WebAndPlayerScreensTest {

    @Test
    public void contactShowsTheContactPageFromTheWebPagesHost() {
        ContactActivity contact = Robolectric.buildActivity(ContactActivity.class).setup().get();
        WebView page = (WebView) contact.findViewById(R.id.about_us_webview);
        assertEquals(contact.getString(R.string.newsui_web_host) + "contact", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void playersTakeTheirVideoFromTheIntent() {
        // Robolectric's media player needs media info registered for a data source before it can
        // be prepared. Here the duration is 60000 ms with no preparation delay, so setup completes
        // at once.
        String url = "http://localhost:18090/v1/video/1.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(url)),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        MediaPlayerActivity media = Robolectric.buildActivity(MediaPlayerActivity.class,
                new Intent().putExtra("video_id", url)).setup().get();
        media.getActionBar().getCustomView().findViewById(R.id.action_bar_right_button).performClick();
        // The share button starts a chooser. The actual share intent sits in the chooser's
        // EXTRA_INTENT, and the shared text is in that inner intent's EXTRA_TEXT.
        Intent chooser = shadowOf(media).getNextStartedActivity();
        assertEquals(url, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        YouTubePlayerActivity youtube = Robolectric.buildActivity(YouTubePlayerActivity.class,
                new Intent().putExtra("video_id", "abc123")).setup().get();
        youtube.getActionBar().getCustomView().findViewById(R.id.action_bar_right_button).performClick();
        chooser = shadowOf(youtube).getNextStartedActivity();
        // For the id abc123, the shared text is the watch URL with v=abc123.
        assertEquals("https://www.youtube.com/watch?v=abc123",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }
}
