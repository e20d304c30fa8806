/*
 * Any status other than 200, or a body that is not a JSON array of strings, ends in a
 * ClientProtocolException, so the caller sees a single failure type. Otherwise the URLs are passed
 * in array order to activity.decodeBitmaps on the thread running the request.
 */
package com.privinex.launcher2;

import android.graphics.Bitmap;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Reads the periodic dialog's image list (a JSON array of image URLs: header first, then the
 * message image) and adds the decoded images to the given list.
 */
final class BitmapResponseHandler implements ResponseHandler<Void> {

    final PeriodicThemeDialogActivity activity;
    final ArrayList<Bitmap> bitmaps;

    BitmapResponseHandler(PeriodicThemeDialogActivity activity, ArrayList<Bitmap> bitmaps) {
        this.activity = activity;
        this.bitmaps = bitmaps;
    }

    @Override
    public Void handleResponse(HttpResponse response) throws ClientProtocolException, IOException {
        if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
            throw new ClientProtocolException("status " + response.getStatusLine().getStatusCode());
        }
        List<String> urls = new ArrayList<String>();
        try {
            JSONArray array = new JSONArray(EntityUtils.toString(response.getEntity(), "UTF-8"));
            for (int i = 0; i < array.length(); i++) {
                urls.add(array.getString(i));
            }
        } catch (JSONException e) {
            throw new ClientProtocolException(e);
        }
        // The images are appended without clearing the list first, so handling a second response
        // adds more entries after the first set.
        bitmaps.addAll(activity.decodeBitmaps(urls));
        return null;
    }
}
