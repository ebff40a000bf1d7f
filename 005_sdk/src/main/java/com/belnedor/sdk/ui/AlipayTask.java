/*
 * Runs an Alipay payment for a prepared order string and posts the raw result string to the
 * dialog's handler as message 1.
 */
package com.belnedor.sdk.ui;

import android.app.Activity;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.belnedor.sdk.register.PayWebDialog;
import com.belnedor.sdk.util.Utils;

class AlipayTask implements Runnable {
	final PayWebDialog host;
	final String orderInfo;

	AlipayTask(PayWebDialog host, String orderInfo) {
		this.host = host;
		this.orderInfo = orderInfo;
	}

	@Override
	public void run() {

		// False when the static activity is null, so no payment starts and no message is sent.
		if (PayWebDialog.activity instanceof Activity) {
			PayTask payTask = new PayTask(PayWebDialog.activity);
			Utils.E(PayWebDialog.activity.toString());
			// The SDK call returns only once the payment flow ends.
			String result = payTask.pay(orderInfo, true);
			Message msg = new Message();
			msg.what = 1;
			msg.obj = result;
			host.messageHandler.sendMessage(msg);
		}
	}
}
