/*
 * Drives the first-run guide activity under Robolectric against a stub launcher server, which is
 * started before each test. startGuide builds the activity, polls the main looper until its
 * pagerAdapter field is set, and checks that the progress view is hidden. page then finds an
 * attached page fragment by class and returns its view. One test follows the guide from the
 * application's start, through the three server images, to the last page's start button, which
 * clears the guide preference. The other test removes the active network and expects the built-in
 * text pages instead.
 */
package com.privinex.launcher2;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privinex.stub.LauncherServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The first-run guide: started by the application, images from the server or built-in pages. */
@RunWith(RobolectricTestRunner.class)
public class GuidePagerActivityTest {

    /**
     * Shared application; its shadow records the activities the app starts, which the first test
     * drains.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The stub server runs before any guide is built, because the online test expects its
        // images to come from it.
        LauncherServer.start();
    }

    private GuidePagerActivity startGuide() throws InterruptedException {
        Intent intent = new Intent(app, GuidePagerActivity.class).putExtra("extra_preinstall_theme", "");
        GuidePagerActivity guide = Robolectric.buildActivity(GuidePagerActivity.class, intent).setup().get();
        // Polls up to 250 times, 20 ms apart, so about 5 s. Sleeping the real thread lets loading
        // off the main thread progress, and idling the main looper delivers anything posted back.
        // The loop ends as soon as pagerAdapter is set.
        for (int i = 0; i < 250 && guide.pagerAdapter == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails here if the adapter never appeared within the 5 s budget.
        assertNotNull(guide.pagerAdapter);
        // One more idle runs work posted with the adapter, so the progress view has been hidden by
        // the time of the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, guide.progressView.getVisibility());
        return guide;
    }

    /** The view of the guide's page of this class, once the pager has made it. */
    private static View page(GuidePagerActivity guide, Class<? extends Fragment> type) {
        // Only fragments the pager has already created are attached, so a page far from the
        // current item may be absent and the lookup ends in an AssertionError.
        for (Fragment f : guide.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    @Test
    public void applicationStartShowsTheGuideWithTheServersImagesUntilItsStartButton() throws Exception {
        Intent started = shadowOf(app).getNextStartedActivity();
        // Starting the application may queue other activities too; the loop drains the queue until
        // it reaches the guide or the queue is empty.
        while (started != null && !GuidePagerActivity.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(started);
        assertTrue(LauncherPreferences.isGuidePagerActivity(app));

        GuidePagerActivity guide = startGuide();
        // guideImages is a static list, filled here from the stub server's three images.
        assertEquals(3, GuidePagerActivity.guideImages.size());
        ImageView image = (ImageView) page(guide, GuidePagerActivity.Fragment1.class).findViewById(R.id.guide_image);
        assertEquals(View.VISIBLE, image.getVisibility());
        assertNotNull(image.getDrawable());

        // Jumps to index 2 without animation so the pager creates Fragment3; the idle lets that
        // fragment transaction run.
        GuidePagerActivity.viewPager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        View start = page(guide, GuidePagerActivity.Fragment3.class).findViewById(R.id.guide_start_button);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        assertTrue(guide.isFinishing());
        // The start button finishes the guide and clears the preference flag that was set at
        // start.
        assertFalse(LauncherPreferences.isGuidePagerActivity(app));
    }

    @Test
    public void offlineGuideShowsTheBuiltInPages() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network info makes the device look offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        GuidePagerActivity guide = startGuide();
        View first = page(guide, GuidePagerActivity.Fragment1.class);
        // Offline pages hide the image view and show the page's string resource as text, and the
        // first page has no start button.
        assertEquals(View.GONE, first.findViewById(R.id.guide_image).getVisibility());
        assertEquals(app.getString(R.string.guide_page_1),
                ((TextView) first.findViewById(R.id.guide_text)).getText().toString());
        assertEquals(View.GONE, first.findViewById(R.id.guide_start_button).getVisibility());
    }
}
