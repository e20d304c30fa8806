package com.privinex.launcher2;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ResponseHandler;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the banner offer, a JSON object, into the list in the order SettingActivity reads it:
 * 0 status, 1 icon URL, 2 type, 3 package, 4 target URL. Anything but a 200 leaves the list as
 * it is.
 */
final class BannerResponseHandler implements ResponseHandler {

	final SettingActivity activity;
	final List dataList;

	BannerResponseHandler(SettingActivity activity, List dataList) {
		this.activity = activity;
		this.dataList = dataList;
	}

	public final Object handleResponse(HttpResponse response) throws IOException {
		if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
			return null;
		}
		try {
			final JSONObject offer = new JSONObject(EntityUtils.toString(response.getEntity(), "UTF-8"));
			dataList.add(offer.getString("status"));
			dataList.add(offer.getString("icon"));
			dataList.add(offer.getString("type"));
			dataList.add(offer.getString("package"));
			dataList.add(offer.getString("url"));
		} catch (JSONException e) {
			dataList.clear();
		}
		return null;
	}
}
