/*
 * Background thread that fetches guide image URLs from the given url and, when exactly three come
 * back, loads those images and hands them to the activity; a null list, any other count, any
 * exception or running out of memory all lead to showFallback.
 */
package com.privinex.launcher2;

import java.util.ArrayList;
import java.util.List;

final class GuideImageLoadThread extends Thread {

	final GuidePagerActivity activity;
	final String url;

	GuideImageLoadThread(GuidePagerActivity activity, String name,
			String url) {
		super(name);
		this.activity = activity;
		this.url = url;
	}

	public final void run() {
		
		try {

			List list = activity.requestImageUrls(url);
			if (list == null) {
				GuidePagerActivity.showFallback(activity);
				
			} else if (list.size() != 3) {
				GuidePagerActivity.showFallback(activity);
				
			} else {
				ArrayList images = GuidePagerActivity.loadImages(list);

				GuidePagerActivity.setImages(this.activity, images);

			}
		} catch (Exception e) {
			GuidePagerActivity.showFallback(activity);
		} catch (OutOfMemoryError e) {
			GuidePagerActivity.showFallback(activity);
		}
	}
}
