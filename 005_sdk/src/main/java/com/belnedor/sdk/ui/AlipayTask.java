package com.belnedor.sdk.ui;

import android.app.Activity;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.belnedor.sdk.util.Utils;

class AlipayTask implements Runnable {
	final NewPopWindowHelper host;
	final String orderInfo;

	AlipayTask(NewPopWindowHelper host, String orderInfo) {
		this.host = host;
		this.orderInfo = orderInfo;
	}

	@Override
	public void run() {

		if (NewPopWindowHelper.activity instanceof Activity) {
			PayTask payTask = new PayTask(NewPopWindowHelper.activity);
			Utils.E(NewPopWindowHelper.activity.toString());
			String result = payTask.pay(orderInfo, true);
			Message msg = new Message();
			msg.what = 1;
			msg.obj = result;
			host.handler.sendMessage(msg);
		}
	}
}
