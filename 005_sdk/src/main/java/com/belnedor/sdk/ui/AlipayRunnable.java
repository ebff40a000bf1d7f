package com.belnedor.sdk.ui;

import android.app.Activity;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.belnedor.sdk.util.Utils;

class AlipayRunnable implements Runnable {
    final String orderInfo;
    final OldPopWindowHelper owner;

    AlipayRunnable(OldPopWindowHelper param, String param2) {
        owner = param;
        orderInfo = param2;
    }

    public void run() {
        if (OldPopWindowHelper.activity instanceof Activity) {
            PayTask alipay = new PayTask(OldPopWindowHelper.activity);
            Utils.E(((Object) OldPopWindowHelper.activity).toString());
            // 调用支付接口，获取支付结果
            String result = alipay.pay(orderInfo, true);
            Message msg = new Message();
            msg.what = 1;
            msg.obj = result;
            owner.payHandler.sendMessage(msg);
        }
    }
}
