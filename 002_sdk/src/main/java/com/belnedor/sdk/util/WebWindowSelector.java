/*
 * The choice rests only on the running API level: true from KITKAT (19) up, false below.
 */
package com.belnedor.sdk.util;

import android.content.Context;
import android.os.Build;

/**
 * Picks the web window for the QQ / Weibo login pages: the new one (PayWebDialog) where the
 * system web view is the Chromium one (Android 4.4 and later), else the old one (WebPanel).
 */
public class WebWindowSelector {
	public static boolean useNewWindow(Context context) {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	}
}
