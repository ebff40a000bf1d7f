/*
 * Runs the blocking Alipay PayTask.pay call off the UI thread and posts the raw result string to
 * PayActivity's handler as a what=1 message, which PayHandler turns into a toast.
 */
package com.belnedor.sdk;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

    class AlipayRunnable implements Runnable {
    final PayActivity activity;
    final String payInfo;
    AlipayRunnable(PayActivity mainactivity,String info) {
        this.activity = mainactivity;
        this.payInfo=info;
    }

    @Override
    public void run() {
		PayTask alipay = new PayTask(activity);
		String result = alipay.pay(payInfo, true);
		Message msg = new Message();
		msg.what = 1;
		msg.obj = result;
		activity.handler.sendMessage(msg);
     }
}
