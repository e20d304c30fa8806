/*
 * Process-wide static caches of drawables, bitmaps and layer drawables, each keyed by a string id.
 * The maps are plain HashMaps with no locking, so concurrent use from several threads is not
 * supported by this code.
 */
package com.privinex.launcher2;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import java.util.HashMap;

public final class ImageCache {

	private static HashMap bitmapCache;
	private static HashMap drawableCache;
	private static HashMap layerCache;

	static {
		drawableCache = new HashMap();
		bitmapCache = new HashMap();
		layerCache = new HashMap();
	}

	/**
	 * Returns null both for a missing key and for a key stored with a null value.
	 */
	public static Drawable getDrawable(String idkey) {
		Drawable drawable = null;
		if (drawableCache.containsKey(idkey)) {
			drawable = (Drawable) drawableCache.get(idkey);
		}
		return drawable;
	}

	public static void putDrawable(String idkey, Drawable drawable) {
		drawableCache.put(idkey, drawable);
	}

	public static Bitmap getBitmap(String idkey) {
		Bitmap bitmap = null;
		if (bitmapCache.containsKey(idkey)) {
			bitmap = (Bitmap) bitmapCache.get(idkey);
		}
		return bitmap;
	}

	public static void putBitmap(String idkey, Bitmap bitmap) {
		bitmapCache.put(idkey, bitmap);
	}

	/**
	 * Keeps the key but maps it to null, so getBitmap then returns null; a missing or already-null
	 * key is left untouched.
	 */
	public static void removeBitmap(String idkey) {

		Bitmap b = (Bitmap) bitmapCache.get(idkey);
		if (b != null) {
			putBitmap(idkey, null);
		}
	}

	public static LayerDrawable getLayerDrawable(String idkey) {

		LayerDrawable layerDrawable = null;
		if (layerCache.containsKey(idkey)) {
			layerDrawable = (LayerDrawable) layerCache.get(idkey);
		}
		return layerDrawable;
	}

	public static void putLayerDrawable(String idkey,
			LayerDrawable layerDrawable) {

		layerCache.put(idkey, layerDrawable);
	}

	/**
	 * Drops every cached LayerDrawable by starting a new empty map.
	 */
	public static void clearLayerDrawables() {
		layerCache = null;
		layerCache = new HashMap();
	}
}
