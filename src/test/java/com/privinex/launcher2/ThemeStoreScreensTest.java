/*
 * Tests the theme store screen and the store page screen against the stub server. Each test builds
 * the activity, waits with ThemeTestPackages.waitFor until the WebView shadow records a load, and
 * then checks the loaded URL or content. It then calls the registered "roidMethod" JavaScript
 * bridge directly and checks which intent was started. Offline cases clear the active network or
 * request a page the server lacks, and then check that the error view is visible.
 */
package com.privinex.launcher2;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;

import com.privinex.stub.LauncherServer;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The theme store (ThemeActivity) and the store page screen (ThemeStoreWebActivity). */
@RunWith(RobolectricTestRunner.class)
public class ThemeStoreScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        LauncherServer.start();
        // An installed theme package gives the bridge's theme list an entry to return and a
        // MainActivity for clickMyTheme to start.
        ThemeTestPackages.install(app, "com.example.theme.blue", "Blue", 1000L);
    }

    @Test
    public void storeShowsTheStorePageAndItsBridgeReachesTheApp() throws Exception {
        // The entry name given in this extra appears as the entry query parameter of the store
        // page's base URL.
        Intent intent = new Intent(app, ThemeActivity.class)
                .putExtra("privinex_homee_theme_activity_from", "ThemeTabMoreButton");
        ThemeActivity store = Robolectric.buildActivity(ThemeActivity.class, intent).setup().get();
        ShadowWebView web = shadowOf((WebView) store.findViewById(R.id.wvStore));
        // The store content arrives from another thread; the WebView records it only once
        // loadDataWithBaseURL has been called.
        ThemeTestPackages.waitFor(() -> web.getLastLoadDataWithBaseURL() != null);

        assertEquals("http://localhost:18089/store/?entry=ThemeTabMoreButton", web.getLastLoadDataWithBaseURL().baseUrl);
        // The loaded page calls into the app through the bridge name, so the bridge must be
        // registered under that name.
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("roidMethod.getMyTheme()"));
        assertEquals(View.VISIBLE, store.findViewById(R.id.contentScroll).getVisibility());

        ThemeActivity.JsInterfaceModule bridge = (ThemeActivity.JsInterfaceModule) web.getJavascriptInterface("roidMethod");
        // Returns a JSON array of two entries with the installed package at index 1; index 0 is
        // not checked here.
        JSONArray mine = new JSONArray(bridge.getMyTheme());
        assertEquals(2, mine.length());
        assertEquals("com.example.theme.blue", mine.getString(1));
        // Clearing the queue makes the next started activity the one caused by the bridge call.
        shadowOf(app).clearNextStartedActivities();
        bridge.clickMyTheme("com.example.theme.blue");
        assertEquals("com.example.theme.blue.MainActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        bridge.more();
        // more() opens the configured browser URL from resources.
        assertEquals(app.getString(R.string.browserUrl), shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void storeOfflineShowsTheErrorView() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the screen treat the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        ThemeActivity store = Robolectric.buildActivity(ThemeActivity.class).setup().get();

        assertEquals(View.VISIBLE, store.findViewById(R.id.errorLayout).getVisibility());
        // Offline, the content area is GONE rather than hidden, so it takes no space.
        assertEquals(View.GONE, store.findViewById(R.id.contentScroll).getVisibility());
    }

    @Test
    public void storePageScreenLoadsATheme() throws Exception {
        // The page URL arrives as an extra, and the screen loads it as is; waitFor compares
        // against this same string.
        String url = "http://localhost:18089/store/theme?lang=en&id=105&entry=theme_tab";
        ThemeStoreWebActivity page = Robolectric.buildActivity(ThemeStoreWebActivity.class,
                new Intent(app, ThemeStoreWebActivity.class).putExtra("privinex_homee_theme_web_url", url))
                .setup().get();
        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.storeweb));
        ThemeTestPackages.waitFor(() -> url.equals(web.getLastLoadedUrl()));

        ThemeStoreJsInterface bridge = (ThemeStoreJsInterface) web.getJavascriptInterface("roidMethod");
        shadowOf(app).clearNextStartedActivities();
        // The bridge builds a store link from the package name, tagged with the store referrer.
        bridge.clickTheme("com.privinex.theme.dyna");
        assertEquals("market://details?id=com.privinex.theme.dyna&referrer=homee_store",
                shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void storePageScreenShowsItsOfflineViewForAPageTheServerLacks() throws Exception {
        // Theme id 999 is a page the stub server cannot serve, which drives the screen to its
        // offline view.
        ThemeStoreWebActivity page = Robolectric.buildActivity(ThemeStoreWebActivity.class,
                new Intent(app, ThemeStoreWebActivity.class).putExtra("privinex_homee_theme_web_url",
                        "http://localhost:18089/store/theme?lang=en&id=999")).setup().get();

        ThemeTestPackages.waitFor(() -> page.findViewById(R.id.wpOfflineLayout).getVisibility() == View.VISIBLE);
        // While the offline view shows, the WebView is GONE.
        assertEquals(View.GONE, page.findViewById(R.id.storeweb).getVisibility());
    }
}
