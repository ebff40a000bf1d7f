/*
 * Returns three device-related identifiers as strings. On API levels above 22 each method skips
 * the telephony service and instead returns a random UUID created on the first call and kept in
 * its own private preferences file. On older levels it asks TelephonyManager directly. Any
 * exception in either path yields an empty string.
 */
package com.belnedor.sdk.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.UUID;

// 取得deviceId、subscriberId 和电话号码；新系统上改用本地保存的随机UUID
public class DeviceIdentifiers {
	
	/**
	 * Example: on API 23 the first call stores a new UUID under KEY_DEVICE_ID, and later calls
	 * read that same value back.
	 */
	public static String getDeviceId2(Context context) {
		try {
			// marshmallow requires runtime permissions for these identifiers.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
				final String DEVICE_ID_KEY = "KEY_DEVICE_ID";
				SharedPreferences mPrefs = context.getSharedPreferences(DEVICE_ID_KEY, Context.MODE_PRIVATE);
				String id = mPrefs.getString(DEVICE_ID_KEY, null);
				// An empty stored value is treated like a missing one and replaced with a fresh
				// UUID.
				if (id == null || id.isEmpty()) {
					id = UUID.randomUUID().toString();

					SharedPreferences.Editor mPrefsEditor = mPrefs.edit();
					mPrefsEditor.putString(DEVICE_ID_KEY, id);
					// commit writes synchronously, so the id is saved before it is returned.
					mPrefsEditor.commit();
				}

				return id;
			} else {
				// Without the READ_PHONE_STATE permission this throws SecurityException, which the
				// catch turns into an empty string.
				return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			}
		} catch (Exception e) {
			return "";
		}
	}

	public static String getSubscriberId2(Context context) {
		try {
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
				final String SUB_ID_KEY = "KEY_SUB_ID";
				SharedPreferences mPrefs = context.getSharedPreferences(SUB_ID_KEY, Context.MODE_PRIVATE);
				String id = mPrefs.getString(SUB_ID_KEY, null);
				if (id == null || id.isEmpty()) {
					id = UUID.randomUUID().toString();

					SharedPreferences.Editor mPrefsEditor = mPrefs.edit();
					mPrefsEditor.putString(SUB_ID_KEY, id);
					mPrefsEditor.commit();
				}

				return id;
			} else {
				return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
			}
		} catch (Exception e) {
			return "";
		}
	}

	public static String getPhoneNumber(Context context) {
		try {
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
				// Uses a separate preferences file and key, so this UUID differs from the ones
				// returned by the other two methods.
				final String SUB_ID_KEY = "abc";
				SharedPreferences mPrefs = context.getSharedPreferences(SUB_ID_KEY, Context.MODE_PRIVATE);
				String id = mPrefs.getString(SUB_ID_KEY, null);
				if (id == null || id.isEmpty()) {
					id = UUID.randomUUID().toString();

					SharedPreferences.Editor mPrefsEditor = mPrefs.edit();
					mPrefsEditor.putString(SUB_ID_KEY, id);
					mPrefsEditor.commit();
				}

				return id;
			} else {
				// On older levels this returns the line number reported by the telephony service.
				return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
			}
		} catch (Exception e) {
			return "";
		}
	}

}
