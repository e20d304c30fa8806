/*
 * Persists the device UUID and its creation time in a private SharedPreferences file. The
 * constructor assigns the static preferences handle, so an instance must exist before any static
 * method is called.
 */
package com.b.a.identity;

import android.content.Context;
import android.content.SharedPreferences;

public final class UuidStore {
  private static SharedPreferences mPrefs;

  public UuidStore(Context context) {
    mPrefs = context.getSharedPreferences("common_uuid_pref", Context.MODE_PRIVATE);
  }

  public static void clear() {
    mPrefs.edit().clear().commit();
  }

  public static boolean saveUuid(String uuid) {
    long timeSec = System.currentTimeMillis() / 1000L;

    // These are two separate commits; because of the short-circuit &&, the creation time in
    // seconds is written only if the uuid commit succeeds.
    return mPrefs.edit().putString("uuid", uuid).commit()
        && mPrefs.edit().putLong("create_time", timeSec).commit();
  }
  
  public static String loadUuid() {
    return mPrefs.getString("uuid", "");
  }
  
}
