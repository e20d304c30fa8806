/*
 * Keeps an index-aligned table of theme package names and labels in static arrays shared by every
 * instance. Slot 0 is the built-in default sentinel, then the themes found by an intent query,
 * newest first, then the gallery package from this app's strings with an empty label. loadThemes
 * rebuilds the table and returns this instance. The static getters give empty strings before it
 * has run or for bad indexes, and getLabelFor maps a package back to its label.
 */
package com.a.a;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;

import com.privinex.launcher2.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ThemeRegistry {

	private static String[] packageNames;
	private static String[] labels;

	private boolean loaded = false;

	private ThemeRegistry self = this;

	public final ThemeRegistry loadThemes(final Context context) {

		// パッケージの取得
		int i, count;
		final Intent intent = new Intent("com.privinex.launcehr2.THEMES");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		final PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> apps = new ArrayList<ResolveInfo>();

		// If the query throws, apps stays empty and the table holds only the default and gallery
		// slots.
		try {
			apps = packageManager.queryIntentActivities(intent, 0);
		} catch (final Exception ex) {
		}

		// インストール日時が新しい順に並び替え
		Collections.sort(apps, new ThemeAgeComparator(this));

		// Table length is count + 2: with three themes found, the default is at 0, the themes at 1
		// to 3 and the gallery at 4.
		count = apps.size();

		// とりうるテーマの数の合計
		packageNames = new String[count + 2];
		labels = new String[count + 2];

		// 最初に[Default Theme]を収納する
		labels[0] = "Default Theme";
		packageNames[0] = "CF.Launcher.Default theme";

		String packageName;
		String label;

		for (i = 0; i < count; i++) {
			packageName = apps.get(i).activityInfo.packageName.toString();
			label = apps.get(i).loadLabel(packageManager).toString();

			packageNames[i + 1] = packageName;
			labels[i + 1] = label;
		}

		// テーマギャラリー
		final Resources resources = context.getResources();

		packageName = resources.getString(R.string.theme_gallery_res_package);
		label = "";

		labels[count + 1] = label;
		packageNames[count + 1] = packageName;

		loaded = true;

		return self;
	}

	public final int getCount() {

		if (loaded == false) {
			// Before loading, reports 2, the default and gallery slots that every loaded table
			// has.
			return 2;
		}

		return labels.length;
	}

	public static String getPackageName(final int index) {

		String ret = "";

		try {

			// An out-of-range index returns an empty string; the catch covers arrays that
			// loadThemes has not built yet.
			if (index >= 0 && index < packageNames.length) {
				ret = packageNames[index];
			}
		} catch (final NullPointerException e) {
			ret = "";
		}

		return ret;
	}

	public static String getLabel(final int index) {

		String ret = "";

		try {

			if (index >= 0 && index < labels.length) {
				ret = labels[index];
			}
		} catch (final NullPointerException e) {
			ret = "";
		}

		return ret;
	}

	public static String getLabelFor(final String packageName) {

		String ret = "Default Theme";
		int index = 0;

		// Before loadThemes runs, this returns the default label without searching.
		if (packageNames != null) {

			for (index = 0; index < packageNames.length; index++) {

				if (packageNames[index].equals(packageName) == true) {
					break;
				}
			}

			// 見つからなければ先頭のテーマ
			if (index == packageNames.length) {
				index = 0;
			}

			ret = getLabel(index);
		}

		return ret;
	}
}
