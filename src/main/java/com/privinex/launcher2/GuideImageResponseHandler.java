/*
 * Response handler that reads a successful response body as JSON and appends its image_1, image_2
 * and image_3 strings to the list it was given, returning that same list.
 */
package com.privinex.launcher2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ResponseHandler;
import org.json.JSONException;
import org.json.JSONObject;

final class GuideImageResponseHandler implements ResponseHandler {

	final GuidePagerActivity activity;
	final List images;

	GuideImageResponseHandler(GuidePagerActivity activity, List images) {
		this.activity = activity;
		this.images = images;
	}

	public final Object handleResponse(HttpResponse response) throws IOException {

		return parseResponse(response);

	}

	/**
	 * Any status other than 200 returns the list unchanged; a JSONException stops at the first
	 * missing key, so fewer than three new entries can be added.
	 */
	private List parseResponse(HttpResponse response) throws IOException {
		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			HttpEntity entity = response.getEntity();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			entity.writeTo(out);
			// The no-argument toString decodes the bytes with the platform default charset.
			String body = out.toString();
			try {
				JSONObject json = new JSONObject(body);
				this.images.add(json.getString("image_1"));
				this.images.add(json.getString("image_2"));
				this.images.add(json.getString("image_3"));
			} catch (JSONException e) {
			}
		}
		return this.images;
	}
}
