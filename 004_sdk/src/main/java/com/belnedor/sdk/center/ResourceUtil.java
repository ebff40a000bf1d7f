/*
 * Looks up a resource id by type and name in the app's own package. It returns 0 and logs through
 * JsonUtil when no such resource exists.
 */
package com.belnedor.sdk.center;

import android.content.Context;

import com.belnedor.sdk.util.JsonUtil;

public class ResourceUtil {
	public static int getIdByName(Context context, String className, String name) {
		String packageName = context.getPackageName();
		int identifier = context.getResources().getIdentifier(name, className, packageName);
		if (identifier == 0) {
			JsonUtil.logDebug("getIdByName err=>  name  " + name + "  className  " + className);
		}
		return identifier;
	}
}
