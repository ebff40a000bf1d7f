/*
 * Chooses a PermissionStrategy once, in the static initializer, by API level: one for API 23 and
 * up, one for 19 to 22, and the always-granted legacy one below 19. checkPermission and
 * requestPermission delegate to it.
 */
package com.belnedor.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

public class VersionChecker {
	
	static PermissionStrategy strategy;
	/**
	 * isGranted returns false for any request code other than this one, even when the permission
	 * is held.
	 */
	static int seed = 36724;
	/**
	 * PermissionDialogListener resets this to false when its button is clicked.
	 */
	static boolean dialogShown = false;
	
	static {
		if(Build.VERSION.SDK_INT >= 23)
			strategy = new MarshmallowPermissionStrategy();
		else if(Build.VERSION.SDK_INT < 19)
			strategy = new LegacyPermissionStrategy();
		else
			strategy = new KitKatPermissionStrategy();
	}
	
	public static boolean checkPermission(Context context){
		return strategy.isPermissionGranted(context);
	}

	/**
	 * The answer to requestPermission, in onActivityResult.
	 */
	public static boolean isGranted(Context context, int requestCode){
		return requestCode == seed && checkPermission(context);
	}

	public static void requestPermission(Activity context){
		strategy.requestPermission(context);
	}
}
