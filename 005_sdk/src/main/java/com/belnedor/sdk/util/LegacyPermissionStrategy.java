/*
 * Strategy that VersionChecker picks below API 19: it always reports the permission as granted and
 * requests nothing.
 */
package com.belnedor.sdk.util;

import android.app.Activity;
import android.content.Context;

class LegacyPermissionStrategy implements PermissionStrategy {

	@Override
	public boolean isPermissionGranted(Context context) {
		return true;
	}

	@Override
	public void requestPermission(Activity context) {}
	
}
