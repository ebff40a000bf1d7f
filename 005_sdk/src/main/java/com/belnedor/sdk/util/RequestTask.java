/*
 * Builds an ApiRequestTask whose URL is AccountRequest.urls[action], so action doubles as the
 * array index and must lie within the array.
 */
package com.belnedor.sdk.util;

import android.content.Context;

import java.util.HashMap;

/**
 * AccountRequest's request sender: the SDK's one sender (ApiRequestTask) on AccountRequest's urls.
 */
public class RequestTask extends ApiRequestTask {
	public RequestTask(Context context, int action, CallbackHolder.ResultCallback callback, HashMap<String, String> map) {
		super(context, action, callback, map, AccountRequest.urls[action]);
	}
}
