/*
 * Two edge cases of LinkPageNotificationFragment are checked here. A CheckPage result that arrives
 * after the fragment has left the back stack must not open a dialog. A link that cannot be parsed
 * as a URI is reported as not missing.
 */
package com.privinex.launcher2.newsfeed.fragments;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.privinex.launcher2.newsfeed.NewsFeedProperties;
import com.privinex.launcher2.newsfeed.activities.NewsScreens;
import com.privinex.launcher2.newsfeed.activities.NotificationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LinkPageNotificationFragmentTest {

    @Test
    public void aPageCheckEndingAfterTheLinkPageIsLeftShowsNothing() {
        NewsScreens.startServers();
        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class, new Intent())
                .setup().get();
        // as a tapped notice link opens it
        LinkPageNotificationFragment page = new LinkPageNotificationFragment();
        Bundle args = new Bundle();
        args.putString(NewsFeedProperties.LINK_PAGE_BASE_URL, "notice-link");
        page.setArguments(args);
        FragmentManager manager = screen.getSupportFragmentManager();
        // Adding the fragment to the back stack lets popBackStackImmediate remove it, so it is
        // already detached when the result arrives.
        manager.beginTransaction().replace(android.R.id.content, page).addToBackStack(null).commit();
        manager.executePendingTransactions();
        manager.popBackStackImmediate();

        // onPostExecute is called directly with true, without running the task. A null latest
        // dialog then shows that no dialog was created.
        page.new CheckPage("http://localhost/missing").onPostExecute(true);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aLinkThatIsNoValidUriIsNotCheckedOrFlagged() {
        // The space makes the string an invalid URI.
        assertFalse(new LinkPageNotificationFragment().isPageNotFound("http://localhost/a page"));
    }
}
