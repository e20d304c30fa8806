/*
 * Turns the HTTP answer into page text for ThemeActivity. Any status other than 200 gives the
 * string resource storeDefaultHtml instead of an exception, so the caller always gets HTML to
 * show.
 */
package com.privinex.launcher2;

import android.content.res.Resources;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ResponseHandler;
import org.apache.http.util.EntityUtils;

/**
 * The store page's HTML, or the built-in replacement page when the server does not answer 200.
 */
final class ThemeStoreResponseHandler implements ResponseHandler<String> {

    final ThemeActivity activity;
    final Resources resources;

    ThemeStoreResponseHandler(ThemeActivity activity, Resources resources) {
        this.activity = activity;
        this.resources = resources;
    }

    @Override
    public String handleResponse(HttpResponse response) throws IOException {
        if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
            // For example, a 404 and a 500 both get the same built-in page.
            return resources.getString(R.string.storeDefaultHtml);
        }
        return EntityUtils.toString(response.getEntity(), "UTF-8");
    }
}
