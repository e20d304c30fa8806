/*
 * Keeps bitmaps in one static map shared by the whole process, keyed by string. getBitmap returns
 * null for a missing key, putBitmap replaces any earlier entry under the same key, and
 * clearBitmaps swaps in a new empty map.
 */
package com.privinex.launcher2.lockscreen;

import android.graphics.Bitmap;

import java.util.HashMap;

public final class BitmapCache {
  private static HashMap bitmaps = new HashMap();
  private static HashMap spare = new HashMap();

  public static Bitmap getBitmap(String prmKey) {
    if (bitmaps.containsKey(prmKey)) {
      Bitmap bitmap = (Bitmap)bitmaps.get(prmKey);
      return bitmap;
    }
    return null;
  }

  public static void putBitmap(String prmKey, Bitmap prmBitmap) {
    bitmaps.put(prmKey, prmBitmap);
    return;
  }

  public static void clearBitmaps() {
    bitmaps = null;
    bitmaps = new HashMap();
    return;
  }
}
