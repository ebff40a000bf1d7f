/*
 * isPermissionGranted asks Settings.canDrawOverlays directly. requestPermission opens the overlay
 * settings page for this package alone, using a package: URI built from getPackageName.
 */
package com.belnedor.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Android 6 and later: the overlay permission is granted in the system settings screen, which
 * answers in onActivityResult with VersionChecker.seed.
 */
class MarshmallowPermissionStrategy implements PermissionStrategy {
	@Override
	public boolean isPermissionGranted(Context context) {
		return Settings.canDrawOverlays(context);
	}

	@Override
	public void requestPermission(Activity context) {
		Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
				Uri.parse("package:" + context.getPackageName()));
		// startActivityForResult needs an Activity, hence the Activity parameter; whether access
		// was granted is read back with isPermissionGranted.
		context.startActivityForResult(intent, VersionChecker.seed);
	}
}
