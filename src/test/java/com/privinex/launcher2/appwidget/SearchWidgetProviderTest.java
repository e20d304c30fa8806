/*
 * Checks that an ACTION_APPWIDGET_UPDATE broadcast to SearchWidgetProvider with no widget ids
 * still refreshes the widgets that exist. It also checks that the search box on the refreshed view
 * starts SearchActivity.
 */
package com.privinex.launcher2.appwidget;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.privinex.launcher2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchWidgetProviderTest {

    @Test
    public void launcherUpdateRefreshesTheWidget_whichOpensTheSearchScreen() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // With this set, every update inflates a new view. A different view object afterwards
        // therefore proves the update reached this widget.
        widgets.setAlwaysRecreateViewsDuringUpdate(true);
        int id = widgets.createWidget(SearchWidgetProvider.class, R.layout.search_widget);
        View before = widgets.getViewFor(id);

        // The update LauncherApplication sends, without widget ids.
        app.sendBroadcast(new Intent(app, SearchWidgetProvider.class).setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE));
        shadowOf(Looper.getMainLooper()).idle();
        View widget = widgets.getViewFor(id);
        // The same object would mean the broadcast without ids left the widget untouched.
        assertNotSame(before, widget);

        // Earlier recorded starts are cleared so the next started activity is the one caused by
        // the click.
        shadowOf(app).clearNextStartedActivities();
        widget.findViewById(R.id.search_widget_box).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
