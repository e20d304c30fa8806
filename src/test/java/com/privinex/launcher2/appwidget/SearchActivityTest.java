/*
 * Tests SearchActivity as the side panel opens it. Under the Japanese locale a search stores the
 * word and starts SearchBrowserActivity with a URL built from the selected tab's host. In the
 * default locale a search starts ACTION_VIEW on the search_google_url address. The history keeps
 * the ten newest words; rows are deleted through a long-press dialog, and the row after the list
 * clears it. Typed text brings suggestions from LauncherServer. Enter returns the query to the
 * caller.
 */
package com.privinex.launcher2.appwidget;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.privinex.launcher2.R;
import com.privinex.stub.LauncherServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private Application app;
    private Locale locale;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The locale is saved because the first test changes the JVM default, and tearDown
        // restores it.
        locale = Locale.getDefault();
        shadowOf(app).clearNextStartedActivities();
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    /** The search screen as the side panel opens it. */
    private SearchActivity openFromPanel() {
        // Extra value 1 marks an opening from the panel. The browser test expects 2 when the
        // search screen is opened from the browser.
        Intent intent = new Intent().setClassName(app.getPackageName(), SearchActivity.class.getName())
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(SearchActivity.EXTRA_FROM_SEARCH_ID, 1);
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    private static List<String> history(Activity a) {
        List<String> words = new ArrayList<>();
        // Column 1 of the history cursor holds the word. The second test shows that rows come back
        // newest first.
        Cursor c = SearchHistoryStore.queryHistory(a);
        while (c.moveToNext()) {
            words.add(c.getString(1));
        }
        c.close();
        return words;
    }

    /** Waits until the list shows these words (loaded off the main thread). */
    private static ListView awaitList(Activity a, String... words) throws InterruptedException {
        ListView list = (ListView) a.findViewById(R.id.search_list);
        List<String> shown = null;
        // The list is polled up to 250 times with 20 ms sleeps, about five seconds. The main
        // looper is idled each round so results posted from the loading thread reach the adapter.
        // Footer rows are left out, and a null adapter counts as an empty list. When the words
        // never appear, the error reports the last contents seen.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            shown = new ArrayList<>();
            for (int p = 0; list.getAdapter() != null && p < list.getCount() - list.getFooterViewsCount(); p++) {
                shown.add(String.valueOf(list.getItemAtPosition(p)));
            }
            if (shown.equals(Arrays.asList(words))) {
                return list;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("list shows " + shown);
    }

    private static View row(ListView list, int position) {
        // Each call builds a fresh row from the adapter, with the click listeners the adapter
        // sets. It is never attached to the list.
        return list.getAdapter().getView(position, null, list);
    }

    private static boolean longPress(View row) {
        // The row's long-click listener is called directly, and its return value is passed on.
        return shadowOf(row).getOnLongClickListener().onLongClick(row);
    }

    @Test
    public void japaneseSearchStoresHistoryAndOpensTheInAppBrowser() {
        // Under this locale the web tab list is visible, and searches open the in-app browser
        // instead of an outside viewer.
        Locale.setDefault(Locale.JAPAN);
        SearchActivity a = openFromPanel();
        assertEquals(View.VISIBLE, a.findViewById(R.id.search_web_list).getVisibility());
        ((EditText) a.findViewById(R.id.search_edit)).setText("weather");
        a.findViewById(R.id.btn_start_search).performClick();

        assertEquals(Arrays.asList("weather"), history(a));
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(SearchBrowserActivity.class.getName(), open.getComponent().getClassName());
        // The host comes from a string resource; the query is appended after the fixed parameters
        // as p=weather.
        String url = "http://" + app.getString(R.string.search_tab_host_web) + "/search?fr=cf_home&ei=UTF-8&p=weather";
        assertEquals(url, open.getStringExtra("intent_search_url"));
        SearchBrowserActivity browser = Robolectric.buildActivity(SearchBrowserActivity.class, open).setup().get();
        assertEquals(url, shadowOf((WebView) browser.findViewById(R.id.webview)).getLastLoadedUrl());

        // The chosen site tab takes the next search and is kept for the next visit.
        a.onToggleClick(a.findViewById(R.id.btnImage));
        assertTrue(((ToggleButton) a.findViewById(R.id.btnImage)).isChecked());
        a.browse("maps");
        assertEquals("http://" + app.getString(R.string.search_tab_host_image) + "/search?fr=cf_home&ei=UTF-8&p=maps",
                shadowOf(a).getNextStartedActivity().getStringExtra("intent_search_url"));
        assertEquals(app.getString(R.string.search_tab_host_image), a.mSearchTab.getSearchTab());
    }

    @Test
    public void historyKeepsTenNewest_longPressDeletes_lastRowClears_suggestionsComeFromTheServer() throws Exception {
        LauncherServer.start();
        SearchActivity a = openFromPanel();
        // Eleven searches, query0 to query10, are made. Only the ten newest are kept, so query0 is
        // dropped, and query10 sits first and query1 last.
        for (int i = 0; i <= 10; i++) {
            a.browse("query" + i);
        }
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(app.getString(R.string.search_google_url) + "query10", view.getDataString());
        List<String> kept = history(a);
        assertEquals(10, kept.size());
        assertEquals("query10", kept.get(0));
        assertEquals("query1", kept.get(9));

        // The screen is reopened so its list loads the stored history.
        a = openFromPanel();
        ListView list = awaitList(a, kept.toArray(new String[0]));
        // A long press on row 0, query10, opens a dialog naming that word. Its negative button
        // deletes the word, leaving the other nine.
        assertTrue(longPress(row(list, 0)));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("query10", ((TextView) confirm.findViewById(R.id.dialog_word)).getText().toString());
        confirm.findViewById(R.id.dialog_negative_button).performClick();
        assertEquals(kept.subList(1, 10), history(a));
        // The row after the history clears it.
        list = awaitList(a, kept.subList(1, 10).toArray(new String[0]));
        row(list, 9).performClick();
        list = awaitList(a);
        assertEquals(0, list.getFooterViewsCount());
        assertTrue(history(a).isEmpty());

        ((EditText) a.findViewById(R.id.search_edit)).setText("weather");
        // The typed word comes first, followed by the two suggestions LauncherServer returns for
        // it.
        list = awaitList(a, "weather", "weather tomorrow", "weather weekend");
        // A suggestion is no history row: a long press offers no deletion.
        assertTrue(longPress(row(list, 1)));
        // The latest dialog is still the earlier confirmation, so the long press on a suggestion
        // opened no new dialog.
        assertTrue(confirm == ShadowDialog.getLatestDialog());
        row(list, 1).performClick();
        // The space is encoded as '+' in the address. The clicked suggestion also becomes the
        // newest history word.
        assertEquals(app.getString(R.string.search_google_url) + "weather+tomorrow",
                shadowOf(a).getNextStartedActivity().getDataString());
        assertEquals("weather tomorrow", history(a).get(0));
    }

    @Test
    public void enterReturnsTheQueryToTheCaller() {
        SearchActivity a = openFromPanel();
        ((EditText) a.findViewById(R.id.search_edit)).setText("news");
        // Releasing Enter returns the typed text under "EXTRA_SERCH", with EXTRA_DONE set to
        // DONE_SEARCH. It finishes the screen without starting another activity.
        a.onKeyUp(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("news", shadowOf(a).getResultIntent().getStringExtra("EXTRA_SERCH"));
        assertEquals(SearchActivity.DONE_SEARCH, shadowOf(a).getResultIntent().getIntExtra("EXTRA_DONE", 0));
        assertTrue(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
