/*
 * Reads strings from a named private SharedPreferences file and returns "" for any missing key;
 * ApiClient uses it to load saved tokens.
 */
package com.b.a.identity.request;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsReader {
  private SharedPreferences mPrefs;
  
  
  public PrefsReader(String prefName, Context context) {
    mPrefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
  }
  
  public final String getValue(String key) {
    return mPrefs.getString(key, "");
  }
}
