/*
 * Stand-in for the key/value store of the "Light OAuth" UUID-registration SDK, which can't be had:
 * a named store kept in the app's SharedPreferences. Absent keys read as "".
 */
package com.privinex.launcher2.newsfeed.lightoauth;

import android.content.Context;
import android.content.SharedPreferences;

public class Container {

	private final SharedPreferences mPrefs;

	public Container(String name, Context context) {
		mPrefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public String getString(String key) {
		return mPrefs.getString(key, "");
	}

	public void set(String key, String value) {
		mPrefs.edit().putString(key, value).commit();
	}
}
