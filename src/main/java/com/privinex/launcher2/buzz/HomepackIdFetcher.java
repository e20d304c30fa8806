/*
 * Looks up a homepack id for one theme with a blocking HTTP GET on a new background thread, and
 * hands one of the three listener callbacks to the main thread. A 404 becomes onHomepackNotFound,
 * a 200 body is parsed as JSON for homepack_id, and any other status, I/O error or JSON error ends
 * in onFetchFailed. Each call to fetch starts its own thread; calls share only the handler.
 */
package com.privinex.launcher2.buzz;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.privinex.launcher2.LauncherApplication;
import com.privinex.launcher2.R;
import com.privinex.launcher2.Utilities;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Looks up the homepack id of a theme on the homepack server (R.string.homepack_lookup_url):
 * 200 with {"homepack_id": ...} when found, 404 when the theme has none.
 */
public class HomepackIdFetcher {

    /**
     * Bound to the main looper, so listener callbacks run on the UI thread whichever thread posts
     * them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void fetch(final String theme, final HomepackFetchListener listener) {
        // The theme is passed through Uri.encode, so spaces and reserved characters cannot change
        // the path or query; for example "blue sky" is appended as blue%20sky.
        final String url = LauncherApplication.instance.getString(R.string.homepack_lookup_url)
                + Uri.encode(theme);
        new Thread("HomepackIdFetcher") {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    int code = conn.getResponseCode();
                    // A 404 is an expected answer meaning the theme has no homepack, so it is
                    // reported apart from failures.
                    if (code == HttpURLConnection.HTTP_NOT_FOUND) {
                        conn.disconnect();
                        post(new Runnable() {
                            public void run() {
                                listener.onHomepackNotFound();
                            }
                        });
                        return;
                    }
                    // Any other status, for example 500, is turned into an IOException so the
                    // catch block reports it through onFetchFailed.
                    if (code != HttpURLConnection.HTTP_OK) {
                        conn.disconnect();
                        throw new java.io.IOException("HTTP " + code);
                    }
                    // Throws JSONException when the body is not JSON or has no homepack_id; the
                    // catch below reports that as a failure.
                    final String id = new JSONObject(Utilities.readBody(conn)).getString("homepack_id");
                    post(new Runnable() {
                        public void run() {
                            listener.onHomepackFound(id);
                        }
                    });
                } catch (final Exception e) {
                    // conn is still null when building the URL or opening the connection threw.
                    if (conn != null) {
                        conn.disconnect();
                    }
                    post(new Runnable() {
                        public void run() {
                            listener.onFetchFailed(e);
                        }
                    });
                }
            }
        }.start();
    }

    private void post(Runnable r) {
        handler.post(r);
    }
}
