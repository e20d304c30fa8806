/*
 * Sorts ResolveInfo entries newest first by the last-modified time of each app's public source
 * file; ThemeRegistry uses it to order the themes it finds.
 */
package com.a.a;

import android.content.pm.ResolveInfo;

import java.io.File;
import java.util.Comparator;

public final class ThemeAgeComparator implements Comparator {

	final ThemeRegistry registry;

	public ThemeAgeComparator(final ThemeRegistry themeRegistry) {
		registry = themeRegistry;
	}

	@Override
	public final int compare(final Object item1, final Object item2) {
		final ResolveInfo resolveInfo1 = (ResolveInfo) item1;
		final ResolveInfo resolveInfo2 = (ResolveInfo) item2;

		final File file1 = new File(resolveInfo1.activityInfo.applicationInfo.publicSourceDir);
		final File file2 = new File(resolveInfo2.activityInfo.applicationInfo.publicSourceDir);

		// File.lastModified gives 0 for a missing or unreadable file, so such entries sort last.
		final Long inst1 = file1.lastModified();
		final Long inst2 = file2.lastModified();

		// 最終更新時間の新しい順にソートする
		return inst2.compareTo(inst1);
	}
}
