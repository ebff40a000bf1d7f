/*
 * Runs one Alipay payment for an order string and hands the result string back to the owning
 * PayPanel through its handler; owner.context must be an Activity, or the cast fails.
 */
package com.belnedor.sdk.login;

import android.app.Activity;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

class AlipayPayTask implements Runnable {
	
	final PayPanel owner;

	private final String orderInfo;

	AlipayPayTask(PayPanel payPanel, String orderInfo) {
		owner = payPanel;
		this.orderInfo = orderInfo;
	}
	public void run() {
		// 构造 PayTask 对象
		PayTask aliPay = new PayTask((Activity) owner.context);
		// 调用支付接口，获取支付结果
		String result = aliPay.pay(orderInfo, true);
		// The result travels as message 1 with the raw string in obj, and the panel's handler
		// decides what it means.
		Message msg = new Message();
		msg.what = 1;
		msg.obj = result;
		owner.handler.sendMessage(msg);
	}
	
}
