/*
 * Tests SearchBrowserActivity on a ShadowWebView, which records calls instead of loading pages.
 * The page named in "intent_search_url" is loaded, and the progress bar hides after the load
 * callbacks. The toolbar buttons map to goBack, goForward and reload. Each share choice starts an
 * intent that carries the page address inside EXTRA_INTENT. The search button opens SearchActivity
 * with id 2. Back steps through the page history before it leaves. A non-web address makes the
 * activity finish at once.
 */
package com.privinex.launcher2.appwidget;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.privinex.launcher2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchBrowserActivityTest {

    private static final String PAGE = "http://localhost:18089/page/result";

    private static void pressBack(SearchBrowserActivity a) {
        // Down and up are both sent, as a real key press delivers them, so the activity reacts
        // whichever event it handles.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void browserButtonsNavigateAndShareThePage() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        SearchBrowserActivity a = Robolectric.buildActivity(SearchBrowserActivity.class,
                new Intent(app, SearchBrowserActivity.class).putExtra("intent_search_url", PAGE)).setup().get();
        WebView web = (WebView) a.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(PAGE, shadow.getLastLoadedUrl());
        // This fires the page-load callbacks on the activity's WebViewClient. Once the main looper
        // runs them, the progress bar must be invisible.
        shadow.performSuccessfulPageLoadClientCallbacks();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, a.findViewById(R.id.progressBar).getVisibility());

        // Two history entries are pushed so there is a page behind the current one. The counters
        // below then show that each button made exactly one call.
        shadow.pushEntryToHistory("http://localhost:18089/page/first");
        shadow.pushEntryToHistory(PAGE);
        a.findViewById(R.id.prev).performClick();
        a.findViewById(R.id.next).performClick();
        a.findViewById(R.id.refresh).performClick();
        assertEquals(1, shadow.getGoBackInvocations());
        assertEquals(1, shadow.getGoForwardInvocations());
        assertEquals(1, shadow.getReloadInvocations());

        a.findViewById(R.id.share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_browser).performClick();
        // The started intent wraps the real one in EXTRA_INTENT, as a chooser does. share_browser
        // wraps an ACTION_SEND whose text ends with the page address.
        Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(PAGE));
        a.findViewById(R.id.share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_browser_text).performClick();
        // share_browser_text wraps an intent whose data is the page address itself.
        Intent view = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse(PAGE), view.getData());

        a.findViewById(R.id.search).performClick();
        Intent search = shadowOf(app).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // 2 marks a search screen opened from the browser; the panel uses 1.
        assertEquals(2, search.getIntExtra(SearchActivity.EXTRA_FROM_SEARCH_ID, 0));

        // Back goes back in the page history, then leaves.
        pressBack(a);
        // The first back press is taken by the page history, and goBack's count goes from 1 to 2.
        // The second, with no page left behind, finishes the activity.
        assertEquals(2, shadow.getGoBackInvocations());
        assertFalse(a.isFinishing());
        pressBack(a);
        assertTrue(a.isFinishing());
    }

    @Test
    public void onlyWebAddressesAreOpened() {
        // The address arrives as ACTION_VIEW data with the file scheme. The activity finishes
        // during setup instead of showing it.
        SearchBrowserActivity a = Robolectric.buildActivity(SearchBrowserActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("file:///sdcard/page.html"))).setup().get();
        assertTrue(a.isFinishing());
    }
}
