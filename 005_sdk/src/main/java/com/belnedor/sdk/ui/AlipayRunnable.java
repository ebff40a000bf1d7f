/*
 * Launches the Alipay cashier for one order string using the static WebPanel activity, then hands
 * the raw result string back to the owning panel as message 1 on its messageHandler, where the
 * result is interpreted.
 */
package com.belnedor.sdk.ui;

import android.app.Activity;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.belnedor.sdk.register.WebPanel;
import com.belnedor.sdk.util.Utils;

class AlipayRunnable implements Runnable {
    final String orderInfo;
    final WebPanel owner;

    AlipayRunnable(WebPanel param, String param2) {
        owner = param;
        orderInfo = param2;
    }

    public void run() {
        // instanceof is also false for null, so when no activity is set, no payment starts and no
        // result message is ever sent.
        if (WebPanel.activity instanceof Activity) {
            PayTask alipay = new PayTask(WebPanel.activity);
            Utils.E(((Object) WebPanel.activity).toString());
            // 调用支付接口，获取支付结果
            String result = alipay.pay(orderInfo, true);
            Message msg = new Message();
            msg.what = 1;
            msg.obj = result;
            owner.messageHandler.sendMessage(msg);
        }
    }
}
