/*
 * Copies saved account fields from the preference store named "propertiesInfo" into an
 * AccountInfo2 object. The store is opened once and cached in a static field, so every later load
 * reads that same store whatever Context is passed.
 */
package com.belnedor.sdk.data;

import android.content.Context;

import com.belnedor.sdk.util.SharedPrefs;

public class AccountInfoLoader {
	/**
	 * Static and shared by all callers; stays null until the first load.
	 */
	public static SharedPrefs propertyStore = null;
	
    public  static void loadAccountInfo(Context context, AccountInfo2 accountInfo) {
    	propertyStore = getPropertyStore(context);
    	
    	// A key with a default falls back to it, e.g. a missing accountType yields "-1".
    	accountInfo.accountType = propertyStore.getString("accountType", "-1");
        accountInfo.isChecked = propertyStore.getString("isChecked", "0");
        accountInfo.sourceId = propertyStore.getString("sourceid", "0");
        accountInfo.status = propertyStore.getString("stauts", "0");
        // Keys without a default use the one-argument getString, so their missing-value result
        // depends on SharedPrefs.
        accountInfo.username = propertyStore.getString("username");
        accountInfo.uuid = propertyStore.getString("uuid", "0");
        accountInfo.accountBound = propertyStore.getString("accountBound");
        accountInfo.sign = propertyStore.getString("sign", "0");
        accountInfo.timestamp = propertyStore.getString("timestamp");
    }

    private static SharedPrefs getPropertyStore(Context context) {
        if( propertyStore == null) {
        	propertyStore = SharedPrefs.getInstance(context, "propertiesInfo");
        }
        return propertyStore;
    }
}
