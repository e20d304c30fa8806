/*
 * Checks that the theme defaults to flower and that tapping the black theme stores it. A feed
 * screen built afterwards must paint its action bar root with the black theme's tab strip colour.
 */
package com.privinex.launcher2.newsfeed.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.trilltrill.newsfeed.R;

@RunWith(RobolectricTestRunner.class)
public class ThemeSelectActivityTest {

    @Test
    public void thePickedThemeColoursTheFeedsBar() {
        NewsScreens.startServers();
        ThemeSelectActivity picker = Robolectric.buildActivity(ThemeSelectActivity.class).setup().get();
        assertEquals(ThemeSelectActivity.THEME_FLOWER, ThemeSelectActivity.getNewsFeedTheme(picker));
        picker.findViewById(R.id.theme_select_black).performClick();
        assertEquals(ThemeSelectActivity.THEME_BLACK, ThemeSelectActivity.getNewsFeedTheme(picker));

        MarketFeedsActivity feed = Robolectric.buildActivity(MarketFeedsActivity.class,
                new Intent().putExtra("TAG_TYPE_CATEGORY_FIRSTLOAD", 3)).setup().get();
        ColorDrawable bar = (ColorDrawable) feed.findViewById(R.id.custom_actionbar_root).getBackground();
        assertEquals(feed.getResources().getColor(R.color.theme_black_tabstrip_tabbg_color), bar.getColor());
    }
}
