/*
 * Fills an AccountInfo2 from the preferences file named propertiesInfo, caching the SharedPrefs
 * handle in a static field that lasts for the process.
 */
package com.belnedor.sdk.data;

import android.content.Context;

import com.belnedor.sdk.util.SharedPrefs;

public class AccountStore {
    public static SharedPrefs prefs = null;

    /**
     * Overwrites nine fields of the given object; keys read with a default fall back to it when
     * absent, and each key, such as stauts, must match the writer's key exactly.
     */
    public static void loadAccount(Context context, AccountInfo2 accountInfo) {
        prefs = getPrefs(context);
        accountInfo.accountType = prefs.getString("accountType", "-1");
        accountInfo.isChecked = prefs.getString("isChecked", "0");
        accountInfo.sourceId = prefs.getString("sourceid", "0");
        accountInfo.status = prefs.getString("stauts", "0");
        accountInfo.username = prefs.getString("username");
        accountInfo.uuid = prefs.getString("uuid", "0");
        accountInfo.accountBound = prefs.getString("accountBound");
        accountInfo.sign = prefs.getString("sign", "0");
        accountInfo.timestamp = prefs.getString("timestamp");
    }

    private static SharedPrefs getPrefs(Context context) {
        // Only the first call builds the handle, so a context passed later is ignored.
        if (prefs == null) {
            prefs = SharedPrefs.getInstance(context, "propertiesInfo");
        }
        return prefs;
    }
}
