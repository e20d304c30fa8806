package com.privinex.launcher2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ResponseHandler;

/**
 * Reads the feature image list (one image URL a line) into the list given at construction. A
 * status other than 200 leaves the list empty.
 */
final class UrlListResponseHandler implements ResponseHandler {
	final FeatureDialogActivity activity;
	final List urls;

	UrlListResponseHandler(FeatureDialogActivity activity, List urls) {
		this.activity = activity;
		this.urls = urls;
	}

	@Override
	public final Object handleResponse(HttpResponse response) throws IOException {
		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK && response.getEntity() != null) {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent(), "UTF-8"));
			try {
				for (String line; (line = reader.readLine()) != null; ) {
					line = line.trim();
					if (line.length() != 0) {
						urls.add(line);
					}
				}
			} finally {
				reader.close();
			}
		}
		return urls;
	}
}
