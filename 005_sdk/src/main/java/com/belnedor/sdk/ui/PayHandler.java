package com.belnedor.sdk.ui;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.util.ArrayList;

class PayHandler extends Handler {
    final NewPopWindowHelper payDialog;

    PayHandler(NewPopWindowHelper payDialog) {
        this.payDialog = payDialog;
    }

    public void handleMessage(Message msg) {
        ArrayList data;
        com.payment.sdk.result.PayResult payResult;
        String resultStatus;
        switch (msg.what) {
            case 1:
                payResult = new com.payment.sdk.result.PayResult((String) msg.obj);
                resultStatus = payResult.resultStatus;
                if (TextUtils.equals(resultStatus, "9000")) {
                    this.payDialog.payCallback("1", this.payDialog.orderId);
                    return;
                }

                if (TextUtils.equals(resultStatus, "8000")) {
                }

                this.payDialog.payCallback("-1", null);
                return;
            case 1001:
                data = (ArrayList) msg.obj;
                this.payDialog.handleOrderInfo((String) data.get(0));
                break;
            case 1002:
                data = (ArrayList) msg.obj;
                this.payDialog.handleOrderError((String) data.get(0));
                break;
            case 2001:
                data = (ArrayList) msg.obj;
                this.payDialog.showPayPage((String) data.get(0), (String) data.get(1));
                break;
            case 2002:
                data = (ArrayList) msg.obj;
                this.payDialog.showPayMessage((String) data.get(0), (String) data.get(1));
                break;
            case 2003:
                this.payDialog.hideProgress();
                break;
            case 3001:
                data = (ArrayList) msg.obj;
                this.payDialog.openWebPage((String) data.get(0));
                break;
            case 4001:
                data = (ArrayList) msg.obj;
                this.payDialog.payCallback("1", (String) data.get(0));
                break;
            case 4002:
                data = (ArrayList) msg.obj;
                this.payDialog.payCallback("-1", null);
                break;
            case 5001:
                data = (ArrayList) msg.obj;
                this.payDialog.startPay((String) data.get(0));
                break;
            case 5002:
                data = (ArrayList) msg.obj;
                this.payDialog.startWebPay((String) data.get(0));
                break;
            case 5003:
                data = (ArrayList) msg.obj;
                this.payDialog.startCardPay((String) data.get(0));
                break;
            case 6001:
                data = (ArrayList) msg.obj;
                this.payDialog.showTip((String) data.get(0));
                break;
            case 6002:
                data = (ArrayList) msg.obj;
                this.payDialog.showError((String) data.get(0));
                break;
            case 7001:
                this.payDialog.finishPay("payback");
                break;
            case 8001:
                this.payDialog.payCallback("1", this.payDialog.orderId);
                break;
            case 8002:
                this.payDialog.payCallback("-1", null);
                break;
            case 9001:
                this.payDialog.gmCenter.logout();
                this.payDialog.finishPay("");
                break;
            case 10001:
                data = (ArrayList) msg.obj;
                this.payDialog.loadPage((String) data.get(0));
                break;
            case 11001:
                this.payDialog.onBackKey();
        }

    }
}
