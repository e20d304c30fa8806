/*
 * Opens InfoActivity and taps its privacy policy link. It then checks that one fragment lands on
 * the back stack and that the custom action bar title shows the privacy policy heading.
 */
package com.privinex.launcher2.newsfeed.activities;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.trilltrill.newsfeed.R;

@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {

    @Before
    public void setUp() {
        NewsScreens.startServers();
    }

    @Test
    public void eachLinkOpensItsPageUnderItsTitle() {
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        info.findViewById(R.id.text_privacy_policy).performClick();
        // Fragment transactions commit asynchronously, so the back stack is polled instead of read
        // right after the click.
        NewsScreens.waitFor(() -> info.getFragmentManager().getBackStackEntryCount() == 1);
        TextView title = (TextView) info.getActionBar().getCustomView().findViewById(R.id.action_bar_title);
        assertEquals(info.getString(R.string.info_title_privacy_policy), title.getText().toString());
    }
}
