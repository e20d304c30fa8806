/*
 * Checks from a background thread whether the store page's URL answers, then tells
 * ThemeStoreWebActivity the result through its static post methods.
 */
package com.privinex.launcher2;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the store page's server for the page; the page is shown if it answers, else the offline
 * view.
 */
final class WebThread extends Thread {

    final ThemeStoreWebActivity activity;

    WebThread(ThemeStoreWebActivity activity, String name) {
        super(name);
        this.activity = activity;
    }

    @Override
    public void run() {
        // -1 remains if opening the connection or reading the status throws, so any failure leads
        // to the offline view.
        int status = -1;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(activity.url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            status = connection.getResponseCode();
        } catch (Exception e) {
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Only an exact 200 counts; redirects and other codes also show the offline view.
        if (status == HttpURLConnection.HTTP_OK) {
            ThemeStoreWebActivity.postContent(activity, activity.url);
        } else {
            ThemeStoreWebActivity.postUiUpdate(activity);
        }
    }
}
