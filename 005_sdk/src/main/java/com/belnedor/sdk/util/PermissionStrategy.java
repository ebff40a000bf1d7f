/*
 * API-level-specific check and request, one of which VersionChecker picks at class load.
 */
package com.belnedor.sdk.util;

import android.app.Activity;
import android.content.Context;

interface PermissionStrategy {
	boolean isPermissionGranted(Context context);
	void requestPermission(Activity context);
}
