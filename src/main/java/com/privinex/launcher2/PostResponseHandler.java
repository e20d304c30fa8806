/*
 * Parses the store's theme list answer into the ThemeStoreHttpPostTask that owns this handler.
 * handleResponse first rejects any status other than 200. It then reads the body as UTF-8 JSON and
 * fills themeLists slots 0, 1 and 2 through readEntities, and finally appends the pickup titles to
 * themeTitles. JSON errors are rethrown as ClientProtocolException, so a bad status and a bad body
 * reach the caller as one exception type. The handler returns nothing and works only by writing
 * the task's shared fields.
 */
package com.privinex.launcher2;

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
import org.json.JSONObject;

/**
 * Reads the store's theme lists into the task: a JSON object whose arrays "pickup", "new" and
 * "apps" hold the entries of themeLists[0..2]; the pickup titles become themeTitles. Any other
 * answer leaves the task's errorMessage set.
 */
final class PostResponseHandler implements ResponseHandler<Void> {

    /**
     * The task whose themeLists (at least three slots) and themeTitles list this handler writes
     * into.
     */
    final ThemeStoreHttpPostTask task;

    PostResponseHandler(ThemeStoreHttpPostTask task) {
        this.task = task;
    }

    @Override
    public Void handleResponse(HttpResponse response) throws ClientProtocolException, IOException {
        if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
            throw new ClientProtocolException("status " + response.getStatusLine().getStatusCode());
        }
        try {
            JSONObject json = new JSONObject(EntityUtils.toString(response.getEntity(), "UTF-8"));
            // getJSONArray throws when a key is missing or not an array, so the whole answer
            // fails; slots filled before the failing key keep their new lists.
            task.themeLists[0] = readEntities(json.getJSONArray("pickup"));
            task.themeLists[1] = readEntities(json.getJSONArray("new"));
            task.themeLists[2] = readEntities(json.getJSONArray("apps"));
        } catch (JSONException e) {
            throw new ClientProtocolException(e);
        }
        // Reached only after all three arrays parsed; titles are appended to themeTitles, which is
        // not cleared here.
        for (ThemeStoreHttpPostTask.ThemeEntity entity : task.themeLists[0]) {
            task.themeTitles.add(entity.mTitle);
        }
        return null;
    }

    /**
     * Builds one ThemeEntity per element, in array order; an empty array gives an empty list, a
     * missing key leaves that field null, and an element that is not an object makes getJSONObject
     * throw.
     */
    private static List<ThemeStoreHttpPostTask.ThemeEntity> readEntities(JSONArray array)
            throws JSONException {
        List<ThemeStoreHttpPostTask.ThemeEntity> list = new ArrayList<ThemeStoreHttpPostTask.ThemeEntity>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            ThemeStoreHttpPostTask.ThemeEntity e = new ThemeStoreHttpPostTask.ThemeEntity();
            e.mId = o.optString("id", null);
            e.mImage_url_1 = o.optString("image_url_1", null);
            e.mIcon = o.optString("icon", null);
            e.mTitle = o.optString("title", null);
            e.mTitle_en = o.optString("title_en", null);
            e.mTitle_ko = o.optString("title_ko", null);
            e.mTitle_tw = o.optString("title_tw", null);
            e.mTitle_ch = o.optString("title_ch", null);
            e.mTitle_Ja = o.optString("title_ja", null);
            e.mPackage = o.optString("package", null);
            list.add(e);
        }
        return list;
    }
}
