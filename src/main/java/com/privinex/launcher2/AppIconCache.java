/*
 * Loads app icons and labels through the PackageManager and keeps them in a map keyed by
 * ComponentName, so each component's label and icon bitmap are built once and then reused. Every
 * drawable is requested at the launcher's large icon density and falls back to the system default
 * app icon when resources are missing or fail to load. fillItemInfo, getIconForIntent and getIcon
 * lock the map and go through getOrCreateEntry, which fills a new CacheEntry on a miss.
 * removeFromCache and clearCache drop entries so the next lookup reloads them. A default bitmap is
 * rendered once in the constructor, and isDefaultIcon lets callers tell whether they got it.
 */
package com.privinex.launcher2;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.util.HashMap;

public final class AppIconCache {

	/**
	 * Raw map from ComponentName to CacheEntry, guarded by synchronizing on the map itself.
	 */
	private final HashMap entryCache;
	private final LauncherApplication application;
	private final Bitmap defaultIcon;
	/**
	 * Density passed to getDrawableForDensity for every icon load, read from ActivityManager in
	 * the constructor.
	 */
	private int largeIconDensity;
	private final PackageManager packageManager;

	public AppIconCache(LauncherApplication launcherApplication) {
		entryCache = new HashMap(50);
		ActivityManager activityManager = (ActivityManager) launcherApplication
				.getSystemService(Context.ACTIVITY_SERVICE);
		application = launcherApplication;
		packageManager = launcherApplication.getPackageManager();
		largeIconDensity = activityManager.getLauncherLargeIconDensity();
		Drawable drawable = getDefaultDrawable();
		// Math.max keeps the bitmap at least 1x1, because createBitmap rejects a zero or negative
		// size and a drawable with no intrinsic size reports -1.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(
				drawable.getIntrinsicWidth(), 1), Math.max(
				drawable.getIntrinsicHeight(), 1),
				android.graphics.Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		drawable.draw(canvas);
		// Detaches the canvas so it no longer draws into the stored default bitmap.
		canvas.setBitmap(null);
		defaultIcon = bitmap;
	}

	public final Drawable getDefaultDrawable() {
		return loadDrawable(Resources.getSystem(), android.R.mipmap.sym_def_app_icon);
	}

	/**
	 * Each listed lookup failure leaves drawable null; an OutOfMemoryError triggers one garbage
	 * collection and a single retry before giving up.
	 */
	public final Drawable loadDrawable(Resources resources, int resId) {
		Drawable drawable = null;
		try {
			drawable = resources.getDrawableForDensity(resId, largeIconDensity);
		} catch (Resources.NotFoundException ignored) {
		} catch (SecurityException ignored) {
		} catch (ArrayIndexOutOfBoundsException ignored) {
		} catch (OutOfMemoryError e) {
			System.gc();

			try {
				drawable = resources.getDrawableForDensity(resId,
						largeIconDensity);
			} catch (Resources.NotFoundException ignored) {
			} catch (OutOfMemoryError ignored) {
			}
		}
		// Every failure path ends here with the system default icon instead of returning null.
		if (drawable == null) {
			drawable = getDefaultDrawable();
		}
		return drawable;
	}

	/**
	 * Returns the default icon when the package is not installed or drawableId is 0, the value
	 * meaning no resource.
	 */
	public final Drawable loadDrawableFromPackage(String packageName,
			int drawableId) {
		Resources resources = null;
		try {
			resources = packageManager.getResourcesForApplication(packageName);
		} catch (android.content.pm.PackageManager.NameNotFoundException nameNotFoundException) {
		}
		Drawable drawable;
		if (resources != null && drawableId != 0) {
			drawable = loadDrawable(resources, drawableId);
		} else {
			drawable = getDefaultDrawable();
		}
		return drawable;
	}

	public final Drawable loadResolveInfoDrawable(ResolveInfo resolveInfo) {
		return loadActivityDrawable(resolveInfo.activityInfo);
	}

	/**
	 * getIconResource gives 0 when there is no icon resource, which skips loading and lands on the
	 * default icon.
	 */
	public final Drawable loadActivityDrawable(ActivityInfo activityInfo) {
		Drawable drawable = null;
		Resources resources = null;
		try {
			resources = packageManager
					.getResourcesForApplication(activityInfo.applicationInfo);
		} catch (android.content.pm.PackageManager.NameNotFoundException nameNotFoundException) {
		} catch (Exception ignored) {
		}
		if (resources != null) {
			int i = activityInfo.getIconResource();
			if (i != 0) {
				drawable = loadDrawable(resources, i);
			}

		}
		if (drawable == null) {
			drawable = getDefaultDrawable();
		}
		return drawable;

	}

	/**
	 * Dropping an entry makes the next lookup for that component reload both its label and its
	 * icon.
	 */
	public final void removeFromCache(ComponentName name) {
		synchronized (entryCache) {
			entryCache.remove(name);
			return;
		}
	}

	public final void clearCache() {
		synchronized (entryCache) {
			entryCache.clear();
			return;
		}
	}

	/**
	 * Copies the cached or newly loaded label and icon bitmap into appInfo while holding the map
	 * lock.
	 */
	public final void fillItemInfo(AppInfo appInfo,
			ResolveInfo resolveInfo, HashMap labelCache) {
		synchronized (entryCache) {
			CacheEntry entry = getOrCreateEntry(appInfo.componentName,
					resolveInfo, labelCache);
			appInfo.title = entry.label;
			appInfo.iconBitmap = entry.icon;
			return;
		}
	}

	/**
	 * An intent without an explicit component, one that resolves to nothing, or any exception
	 * during resolution all yield the shared default bitmap.
	 */
	public final Bitmap getIconForIntent(Intent intent) {
		Bitmap icon = null;
		synchronized (entryCache) {
		try {
			
			ResolveInfo resolveInfo = packageManager.resolveActivity(intent, 0);

			
			ComponentName componentName = intent.getComponent();
			

			if (resolveInfo != null && componentName != null) {
				CacheEntry entry = getOrCreateEntry(componentName, resolveInfo, null);
				icon = entry.icon;
			} else {
				icon = defaultIcon;
			}

		} catch (NullPointerException e) {
			icon = defaultIcon;
		} catch (Exception e) {
			icon = defaultIcon;
		}
		}
		return icon;
	}

	/**
	 * Unlike getIconForIntent, returns null rather than the default bitmap when either argument is
	 * null.
	 */
	public final Bitmap getIcon(ComponentName componentName,
			ResolveInfo resolveInfo, HashMap labelCache) {
		Bitmap icon = null;
		synchronized (entryCache) {
			if (resolveInfo != null && componentName != null) {
				CacheEntry entry = getOrCreateEntry(componentName,
						resolveInfo, labelCache);
				icon = entry.icon;
			} else {
				icon = null;
			}
			return icon;
		}
	}

	/**
	 * Reference comparison, so only the exact bitmap built in the constructor counts, not an
	 * identical-looking copy.
	 */
	public final boolean isDefaultIcon(Bitmap bitmap) {
		return defaultIcon == bitmap;
	}

	// Looks up the cached label and icon, loading and caching them on a miss
	private CacheEntry getOrCreateEntry(ComponentName componentName,
			ResolveInfo resolveInfo, HashMap labelCache) {
		CacheEntry entry = (CacheEntry) entryCache.get(componentName);
		if (entry == null) {
			entry = new CacheEntry();
			// The entry is stored before it is filled; all three callers hold the map lock, so no
			// other thread sees it half built.
			entryCache.put(componentName, entry);
			// The label cache is keyed by the component derived from resolveInfo, which can differ
			// from the componentName used as the icon map key.
			ComponentName resolvedComponent = LauncherModel
					.getComponentName(resolveInfo);
			// A shared labelCache lets several lookups reuse one loadLabel result; with a null
			// labelCache the label is loaded every time.
			if (labelCache != null && labelCache.containsKey(resolvedComponent))
				entry.label = ((CharSequence) labelCache
						.get(resolvedComponent)).toString();
			else {
				entry.label = resolveInfo
						.loadLabel(packageManager).toString();
				if (labelCache != null)
					labelCache.put(resolvedComponent, entry.label);
			}
			// Uses the activity's class name as the label if none was found.
			if (entry.label == null)
				entry.label = resolveInfo.activityInfo.name;
			// The icon drawable comes from loadResolveInfoDrawable and is turned into the stored
			// bitmap by Utilities.createIconBitmap.
			entry.icon = Utilities.createIconBitmap(
					loadResolveInfoDrawable(resolveInfo), application);
		}
		return entry;
	}
}
