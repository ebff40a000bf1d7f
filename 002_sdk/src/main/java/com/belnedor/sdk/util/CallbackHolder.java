/*
 * Differs from its parent only in the url table: the type indexes SdkRequests.urls instead of
 * ApiClient.apiUrls. The two nested interfaces add no methods and serve only as callback type
 * names.
 */
package com.belnedor.sdk.util;

import android.content.Context;

import java.util.HashMap;

/**
 * SdkRequests' request sender: the SDK's one sender (ApiRequestTask) on SdkRequests' urls.
 */
public class CallbackHolder extends ApiRequestTask {

	public interface ResponseCallback extends HttpCallback {
	}

	public interface ResultCallback extends ResponseCallback {
	}

	public CallbackHolder(Context context, int type, ResponseCallback callback, HashMap<String, String> map) {
		super(context, type, callback, map, SdkRequests.urls[type]);
	}
}
