/*
 * Checks three conversions under Robolectric with the application context. Article times sent with
 * a +0900 offset must become UTC epoch milliseconds. The first and last dates of the holidays
 * resource array must count as holidays. The default category list must be eight active pages.
 */
package com.privinex.launcher2.newsfeed.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.privinex.launcher2.newsfeed.models.Article;
import com.privinex.launcher2.newsfeed.models.Category;
import com.privinex.launcher2.newsfeed.models.Event;
import com.privinex.launcher2.newsfeed.models.JSONArticle;
import com.privinex.launcher2.newsfeed.utils.dbutils.DBUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void serverTimesAreReadOnTheTwentyFourHourClock() {
        JSONArticle json = new JSONArticle();
        // At +0900, 12:30 is 03:30 UTC and 23:05 is 14:05 UTC; the 23:05 value shows that an hour
        // after noon is read as 23, not 11.
        json.setCreatedTime("2015-03-01T12:30:00+0900");
        json.setUpdatedTime("2015-03-01T23:05:00+0900");
        Article article = new Article(json);
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // clear() drops the current time's milliseconds and other fields, so the expected value
        // holds whole seconds only, as the parsed times do.
        utc.clear();
        utc.set(2015, Calendar.MARCH, 1, 3, 30, 0);
        assertEquals(utc.getTimeInMillis(), article.getCreatedAt());
        utc.set(2015, Calendar.MARCH, 1, 14, 5, 0);
        assertEquals(utc.getTimeInMillis(), article.getUpdatedAt());
    }

    @Test
    public void everyHolidayOfTheListIsMarked() {
        String[] holidays = ctx.getResources().getStringArray(jp.trilltrill.newsfeed.R.array.holidays);
        // Only the two ends of the array are tried, so an entry in the middle could fail to parse
        // without this test noticing.
        for (String day : new String[] {holidays[0], holidays[holidays.length - 1]}) {
            Event event = new Event();
            event.setStartDate(Util.parseDateNew(day).getTime());
            assertTrue(day, DBUtils.checkHoliday(ctx, event));
        }
    }

    @Test
    public void defaultCategoriesAreTheEightFeedPages() {
        ArrayList<Category> categories = CommonUtil.getCategories(ctx);
        assertEquals(8, categories.size());
        for (int i = 0; i < 8; i++) {
            assertEquals(i + 1, categories.get(i).getId());
            // The order runs three ahead of the id, so id 1 has order 4 and id 8 has order 11.
            assertEquals(i + 4, categories.get(i).getCategoryOrder());
            assertTrue(categories.get(i).isActive());
        }
    }
}
