/*
 * Public mutable string fields with no accessors. Each stays null until assigned, and the
 * constructor does not keep its context argument.
 */
package com.belnedor.sdk.data;

import android.content.Context;

/**
 * The saved account, as the loaders read it from the "propertiesInfo" store.
 */
public class AccountInfo2 {
	public String accountType;
	public String isChecked;
	public String sourceId;
	public String status;
	public String username;
	public String uuid;
	public String accountBound;
	public String sign;
	public String timestamp;

	public AccountInfo2(Context context) {
	}
}
