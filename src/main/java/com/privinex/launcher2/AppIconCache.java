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

/**
 * Caches label and icon per ComponentName. All access to entryCache must hold its lock.
 */
public final class AppIconCache {

	private final HashMap entryCache;
	private final LauncherApplication application;
	private final Bitmap defaultIcon;
	private int largeIconDensity;
	private final PackageManager packageManager;

	public AppIconCache(LauncherApplication launcherapplication) {
		entryCache = new HashMap(50);
		ActivityManager activitymanager = (ActivityManager) launcherapplication
				.getSystemService(Context.ACTIVITY_SERVICE);
		application = launcherapplication;
		packageManager = launcherapplication.getPackageManager();
		largeIconDensity = activitymanager.getLauncherLargeIconDensity();
		Drawable drawable = getDefaultDrawable();
		// Clamped to at least 1x1 because createBitmap rejects zero sizes.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(
				drawable.getIntrinsicWidth(), 1), Math.max(
				drawable.getIntrinsicHeight(), 1),
				android.graphics.Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		drawable.draw(canvas);
		canvas.setBitmap(null);
		defaultIcon = bitmap;
	}

	public final Drawable getDefaultDrawable() {
		return loadDrawable(Resources.getSystem(), android.R.mipmap.sym_def_app_icon);
	}

	/**
	 * Never returns null from a failed lookup: errors fall back to the system default icon. Out of
	 * memory gets one retry after a GC.
	 */
	public final Drawable loadDrawable(Resources resources, int resId) {
		Drawable drawable = null;
		try {
			drawable = resources.getDrawableForDensity(resId, largeIconDensity);
		} catch (Resources.NotFoundException ignored) {
		} catch (SecurityException ignored) {
		} catch (ArrayIndexOutOfBoundsException ignored) {
		} catch (OutOfMemoryError outofmemoryerror) {
			System.gc();

			try {
				drawable = resources.getDrawableForDensity(resId,
						largeIconDensity);
			} catch (Resources.NotFoundException notfoundexception) {
			} catch (OutOfMemoryError outofmemoryerror1) {
			}
		}
		if (drawable == null) {
			drawable = getDefaultDrawable();
		}
		return drawable;
	}

	public final Drawable loadDrawableFromPackage(String packageName,
			int drawableId) {
		Resources resources = null;
		try {
			resources = packageManager.getResourcesForApplication(packageName);
		} catch (android.content.pm.PackageManager.NameNotFoundException nameNotFoundException) {
		}
		Drawable drawable;
		// An id of 0 means no icon resource, so the default is used.
		if (resources != null && drawableId != 0) {
			drawable = loadDrawable(resources, drawableId);
		} else {
			drawable = getDefaultDrawable();
		}
		return drawable;
	}

	public final Drawable loadResolveInfoDrawable(ResolveInfo resolveinfo) {
		return loadActivityDrawable(resolveinfo.activityInfo);
	}

	public final Drawable loadActivityDrawable(ActivityInfo activityinfo) {
		Drawable drawable = null;
		Resources resources = null;
		try {
			resources = packageManager
					.getResourcesForApplication(activityinfo.applicationInfo);
		} catch (android.content.pm.PackageManager.NameNotFoundException nameNotFoundException) {
		} catch (Exception ignored) {
		}
		// Activities with no icon resource (id 0) get the default.
		if (resources != null) {
			int i = activityinfo.getIconResource();
			if (i != 0) {
				drawable = loadDrawable(resources, i);
			}

		}
		if (drawable == null) {
			drawable = getDefaultDrawable();
		}
		return drawable;

	}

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

	public final void fillItemInfo(AppInfo iteminfo,
			ResolveInfo resolveinfo, HashMap hashmap) {
		synchronized (entryCache) {
			CacheEntry cacheentry = getOrCreateEntry(iteminfo.componentName,
					resolveinfo, hashmap);
			iteminfo.title = cacheentry.label;
			iteminfo.iconBitmap = cacheentry.icon;
			return;
		}
	}

	/**
	 * Needs an explicit component. An implicit intent gets defaultIcon even when it resolves.
	 */
	public final Bitmap getIconForIntent(Intent intent) {
		Bitmap icon = null;
		synchronized (entryCache) {
		try {
			
			ResolveInfo resolveInfo = packageManager.resolveActivity(intent, 0);

			
			ComponentName componetName = intent.getComponent();
			

			if (resolveInfo != null && componetName != null) {
				CacheEntry cacheentry = getOrCreateEntry(componetName, resolveInfo, null);
				icon = cacheentry.icon;
			} else {
				icon = defaultIcon;
			}

		} catch (NullPointerException nullpointerexception) {
			icon = defaultIcon;
		} catch (Exception e) {
			icon = defaultIcon;
		}
		}
		return icon;
	}

	/**
	 * Unlike getIconForIntent, null inputs give null, not the default icon.
	 */
	public final Bitmap getIcon(ComponentName componetName,
			ResolveInfo resolveInfo, HashMap hashmap) {
		Bitmap icon = null;
		synchronized (entryCache) {
			if (resolveInfo != null && componetName != null) {
				CacheEntry cacheentry = getOrCreateEntry(componetName,
						resolveInfo, hashmap);
				icon = cacheentry.icon;
			} else {
				icon = null;
			}
			return icon;
		}
	}

	/**
	 * Identity comparison: only the shared defaultIcon instance matches, not a copy that looks the
	 * same.
	 */
	public final boolean isDefaultIcon(Bitmap bitmap) {
		return defaultIcon == bitmap;
	}

	// Looks up the cached label and icon, loading and caching them on a miss
	private CacheEntry getOrCreateEntry(ComponentName componentname,
			ResolveInfo resolveinfo, HashMap hashmap) {
		CacheEntry cacheentry = (CacheEntry) entryCache.get(componentname);
		if (cacheentry == null) {
			cacheentry = new CacheEntry();
			entryCache.put(componentname, cacheentry);
			ComponentName componentname1 = LauncherModel
					.getComponentName(resolveinfo);
			// The optional map shares labels across calls; it is filled on a miss when given.
			if (hashmap != null && hashmap.containsKey(componentname1))
				cacheentry.label = ((CharSequence) hashmap
						.get(componentname1)).toString();
			else {
				cacheentry.label = resolveinfo
						.loadLabel(packageManager).toString();
				if (hashmap != null)
					hashmap.put(componentname1, cacheentry.label);
			}
			// Falls back to the activity class name when no label is available.
			if (cacheentry.label == null)
				cacheentry.label = resolveinfo.activityInfo.name;
			cacheentry.icon = Utilities.createIconBitmap(
					loadResolveInfoDrawable(resolveinfo), application);
		}
		return cacheentry;
	}
}
