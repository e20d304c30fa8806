/*
 * Drives the notices screen against the test servers. Opened with notice id 703, it must load at
 * least 20 notices, expand the named one at group 2 and mark it read. It must also store the
 * number of unread notices among the first 20 in the RTrill preferences. Opened with no id,
 * tapping the trailing load-more group must not expand it.
 */
package com.privinex.launcher2.newsfeed.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.privinex.launcher2.newsfeed.models.News;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.trilltrill.newsfeed.R;

@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {

    @Before
    public void setUp() {
        NewsScreens.startServers();
    }

    @Test
    public void noticesListOpensTheNamedOneAndCountsTheUnread() {
        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class,
                new Intent().putExtra(NotificationActivity.NEWS_ID, 703)).setup().get();
        final ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.notification_list);
        // Three things finish asynchronously here: the adapter is set, the first 20 groups arrive,
        // and group 2 is expanded.
        NewsScreens.waitFor(() -> list.getExpandableListAdapter() != null
                && list.getExpandableListAdapter().getGroupCount() >= 20 && list.isGroupExpanded(2));
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertEquals(703, ((News) adapter.getGroup(2)).getId());
        // A read flag of 1 means read, so opening the notice must have marked it.
        assertEquals(1, ((News) adapter.getGroup(2)).getRead_flg());

        int unread = 0;
        // Counts unread notices among the first 20 groups. The count must be below 20 because
        // group 2 is read, and it must match NOTIFY_UNREAD_COUNT_DRAWER, where the default of -1
        // makes a missing key fail.
        for (int i = 0; i < 20; i++) {
            unread += ((News) adapter.getGroup(i)).getRead_flg() == 1 ? 0 : 1;
        }
        assertTrue(unread < 20);
        assertEquals(unread, screen.getSharedPreferences("RTrill", Context.MODE_PRIVATE)
                .getInt("NOTIFY_UNREAD_COUNT_DRAWER", -1));
    }

    @Test
    public void tappingTheLoadMoreRowOpensNothing() {
        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class, new Intent())
                .setup().get();
        final ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.notification_list);
        // The load-more row is the last group and its getGroup returns null, which tells it apart
        // from a notice. More than 20 groups means a full page plus that row.
        NewsScreens.waitFor(() -> list.getExpandableListAdapter() != null
                && list.getExpandableListAdapter().getGroupCount() > 20
                && list.getExpandableListAdapter().getGroup(list.getExpandableListAdapter().getGroupCount() - 1) == null);
        int footer = list.getExpandableListAdapter().getGroupCount() - 1;
        list.performItemClick(null, footer, 0);
        // Clicking the footer position must leave it collapsed, since it has no notice to open.
        assertFalse(list.isGroupExpanded(footer));
    }
}
