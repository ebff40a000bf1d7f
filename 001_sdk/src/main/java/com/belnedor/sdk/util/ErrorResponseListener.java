/*
 * Volley error callback for ApiRequestTask. It stores the VolleyError as the task's response and
 * posts it to the task's handler, which delivers it on that handler's thread.
 */
package com.belnedor.sdk.util;

import android.os.Message;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 请求失败的回调监听
 */
class ErrorResponseListener implements Response.ErrorListener {

	final ApiRequestTask owner;

	ErrorResponseListener(ApiRequestTask task) {
		owner = task;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		Utils.E("onResponse  " + error.toString() + ""
				+ error.getMessage());

		owner.response = error;
		Message msg = Message.obtain();
		msg.obj = owner.response;
		owner.handler.sendMessage(msg);
	}

	
}
