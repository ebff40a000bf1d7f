/*
 * Checks the overlay permission with checkCallingOrSelfPermission. requestPermission is a no-op,
 * so callers get no prompt and rely on isPermissionGranted alone.
 */
package com.belnedor.sdk.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Android 4.4 to 5.1: the overlay permission is the manifest's, granted at install.
 */
class KitKatPermissionStrategy implements PermissionStrategy {
	@Override
	public boolean isPermissionGranted(Context context) {
		return context.checkCallingOrSelfPermission(Manifest.permission.SYSTEM_ALERT_WINDOW)
				== PackageManager.PERMISSION_GRANTED;
	}

	@Override
	public void requestPermission(Activity context) {
	}
}
