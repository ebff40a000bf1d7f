/*
 * Runs on the given Looper and passes each message's obj, a response string or a VolleyError, to
 * ApiRequestTask.deliverResponse.
 */
package com.belnedor.sdk.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 针对UI更新 的回调Handler
 */
class ResponseHandler extends Handler {
	final ApiRequestTask owner;

	ResponseHandler(ApiRequestTask task, Looper looper) {
		super(looper);
		owner = task;
	}

	@Override
	public void handleMessage(Message paramMessage) {
		ApiRequestTask.deliverResponse(owner, paramMessage.obj);
	}
}
