package com.belnedor.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads one named preferences file.
 */
public class PreferenceHelper {
	private final SharedPreferences preferences;

	public PreferenceHelper(Context context, String name) {
		preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/** The stored value, or null when the key is absent. */
	public String getString(String key) {
		return preferences.getString(key, null);
	}

	public String getString(String key, String defaultValue) {
		return preferences.getString(key, defaultValue);
	}
}
