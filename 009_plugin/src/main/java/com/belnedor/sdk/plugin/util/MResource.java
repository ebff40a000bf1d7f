/*
 * Looks up an Android resource id by type and name within the app's own package.
 */
package com.belnedor.sdk.plugin.util;

import android.content.Context;

import com.belnedor.sdk.util.Utils;

public class MResource {

    public static int getIdByName(Context context, String className, String name) {
        int id = 0;        
        String packageName = context.getPackageName();
        id = context.getResources().getIdentifier(name, className, packageName);
        
        // getIdentifier returns 0 when nothing matches; the name and type are then passed to
        // Utils.E, and 0 is still returned.
        if (id == 0)
            Utils.E(new StringBuilder("getIdByName err=>  name  ").append(name).append("  className  ").append(className)
                .toString());
        return id;
    }
}
