/*
 * Handler that carries out result codes on the host window: 7001 closes the dialog, 9001 logs the
 * user out through host.center and then closes it, and every other code is ignored.
 */
package com.belnedor.sdk.ui;

import android.os.Handler;
import android.os.Message;

class MessageHandler extends Handler {

    final ToolBarWebPopWindowFloat host;

    MessageHandler(ToolBarWebPopWindowFloat host) {
        this.host = host;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 7001:  //触发返回按钮提交
                host.hideDialog();
                break;
            case 9001:  //执行用户登出
                host.center.logout();
                host.hideDialog();
                break;
            default:
                break;
        }
    }

}
