/*
 * Thin wrapper over one named preferences file. getInstance builds a new wrapper on each call, but
 * wrappers on the same file name share the values stored there.
 */
package com.belnedor.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One preferences file (Context.getSharedPreferences, private mode); each write is committed at
 * once.
 */
public class SharedPrefs {
	private final SharedPreferences prefs;

	private SharedPrefs(Context context, String file) {
		prefs = context.getSharedPreferences(file, Context.MODE_PRIVATE);
	}

	public static SharedPrefs getInstance(Context context, String file) {
		return new SharedPrefs(context, file);
	}

	public void putString(String key, String value) {
		// commit writes to storage synchronously on the calling thread before it returns.
		prefs.edit().putString(key, value).commit();
	}

	/** The stored value, or null when the key is absent. */
	public String getString(String key) {
		return prefs.getString(key, null);
	}

	public String getString(String key, String defValue) {
		return prefs.getString(key, defValue);
	}

	public void putInt(String key, int value) {
		prefs.edit().putInt(key, value).commit();
	}

	/**
	 * Unlike getString(key), ints need a caller-chosen default, since an absent int can't be shown
	 * as null.
	 */
	public int getInt(String key, int defValue) {
		return prefs.getInt(key, defValue);
	}

	public void remove(String key) {
		prefs.edit().remove(key).commit();
	}
}
