/*
 * Handler that unpacks a theme-store result from a message Bundle into three parallel lists:
 * pickup themes, new themes and recommended apps. A failed result calls onLoadFailed only when an
 * error string is present. A successful one with a non-empty title list reads one entry per title
 * from each of the three key families and passes the lists to onThemeListsLoaded; a missing or
 * empty title list is ignored.
 */
package com.privinex.launcher2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

public abstract class ThemeListHandler extends Handler {

	/**
	 * Overwritten only when a message carries a non-empty title list.
	 */
	private List[] themeLists = new ArrayList[3];

	public void handleMessage(Message msg) {

		if (msg == null || msg.getData() == null)
			return; 
		
		Bundle bundle = msg.getData();
		// Without the success flag the message is dropped quietly unless it carries an error
		// string.
		if (!bundle.getBoolean("privinex_homee_theme_success")) {
			if (!Utilities.isEmpty(bundle.getString("privinex_homee_error")))
				onLoadFailed();
			return;
		}
		ArrayList titles = bundle
				.getStringArrayList("privinex_homee_theme_title_list");
		if (titles == null) {
			return;
		}
		int i = titles.size();
		if (i == 0) {
			return;
		}
		themeLists[0] = new ArrayList();
		themeLists[1] = new ArrayList();
		themeLists[2] = new ArrayList();
		for (int j = 0; j < i; j++) {
			// Keys are prefix plus index, e.g. "privinex_homee_theme_pickup0". A missing key adds
			// null, which keeps the three lists the same length.
			ThemeStoreHttpPostTask.ThemeEntity entity = (ThemeStoreHttpPostTask.ThemeEntity) bundle
					.getSerializable((new StringBuilder(
							"privinex_homee_theme_pickup")).append(j).toString());
			this.themeLists[0].add(entity);
			entity = (ThemeStoreHttpPostTask.ThemeEntity) bundle
					.getSerializable((new StringBuilder(
							"privinex_homee_theme_new")).append(j).toString());
			this.themeLists[1].add(entity);
			entity = (ThemeStoreHttpPostTask.ThemeEntity) bundle
					.getSerializable((new StringBuilder(
							"privinex_homee_recommend_apps")).append(j).toString());
			this.themeLists[2].add(entity);
		}

		
		if (themeLists != null && this.themeLists[0] != null
				&& this.themeLists[1] != null && this.themeLists[2] != null
				&& this.themeLists[0].size() != 0
				&& this.themeLists[1].size() != 0
				&& this.themeLists[2].size() != 0) {
			onThemeListsLoaded(themeLists);
		}
	}

	public abstract void onLoadFailed();

	public abstract void onThemeListsLoaded(List list[]);

}
