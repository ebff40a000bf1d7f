/*
 * Volley success callback for ApiRequestTask. Unless the request code is in
 * RequestBuilder.filteredCodes, the raw reply goes straight to the callback's onResult. The reply
 * is then stored on the task and posted to its handler, and a null reply skips onResult but is
 * still posted.
 */
package com.belnedor.sdk.util;

import android.os.Message;

import com.android.volley.Response;

/**
 * 请求成功的回调监听
 */
class ResponseListener implements Response.Listener {
	final ApiRequestTask owner;

	ResponseListener(ApiRequestTask task) {
		owner = task;
	}

	public void handleResponse(String responseJson) {
		Utils.E("onResponse  " + responseJson);
		if (responseJson != null) {
			boolean isFilter = RequestBuilder.filteredCodes.contains(owner.requestCode + "");
			if (isFilter == false) {
				owner.callback.onResult(owner.requestType, responseJson);
			}
		}
		owner.response = responseJson;
	
		Message msg = Message.obtain();
		msg.obj = owner.response;
		owner.handler.sendMessage(msg);

	}

	@Override
	public void onResponse(Object response) {
		handleResponse((String) response);
		
	}
}
