/*
 * Holds the dialog's views until the match-theme JSON arrives. It then asks the fragment for the
 * row matching foreignName, stores that row on the fragment, updates the buttons and loads the
 * preview image.
 */
package com.privinex.launcher2.matching_keyboard;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privinex.launcher2.R;
import com.privinex.launcher2.newsfeed.utils.Util;

import org.json.JSONObject;

/**
 * Takes the downloaded match-theme list: when a row matches this device, the dialog offers that
 * theme (its button and preview image); otherwise the layout's buttons stay.
 */
final class ThemeListCallback {
	private final ChangeThemeCompleteDialogFragment fragment;
	private final String foreignName;
	private final Button getMonButton;
	private final Button getThemeButton;
	private final TextView inAppReview;
	private final ImageView themeImage;
	private final boolean matchInstalled;

	ThemeListCallback(ChangeThemeCompleteDialogFragment fragment, String foreignName, Button getMonButton,
			Button getThemeButton, TextView inAppReview, ImageView themeImage, boolean matchInstalled) {
		this.fragment = fragment;
		this.foreignName = foreignName;
		this.getMonButton = getMonButton;
		this.getThemeButton = getThemeButton;
		this.inAppReview = inAppReview;
		this.themeImage = themeImage;
		this.matchInstalled = matchInstalled;
	}

	final void onLoaded(JSONObject json) {
		// Returns quietly on a failed download, or when the fragment is no longer attached and
		// getActivity() would be null below.
		if (json == null || fragment.getActivity() == null) {
			return;
		}
		MatchTheme theme = fragment.findMatchTheme(json, foreignName);
		if (theme == null) {
			return;
		}
		// Stored before the buttons are updated, so the fragment keeps the chosen theme.
		fragment.matchTheme = theme;
		fragment.updateButtons(matchInstalled, getMonButton, getThemeButton, inAppReview);
		Util.initImageLoaderIfNeeded(fragment.getActivity().getApplicationContext());
		// The image URL is a string-resource prefix followed by the matched theme's package name.
		ImageLoader.getInstance().displayImage(
				fragment.getString(R.string.match_theme_image_url) + theme.getMatch(), themeImage,
				fragment.createDisplayOptions());
	}
}
