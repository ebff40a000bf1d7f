/*
 * Dispatches messages posted to the pay web dialog onto that dialog's methods, chosen by message
 * code. Most codes carry an ArrayList in msg.obj whose first element is the string argument; the
 * two login codes also use the second element, and code 1 carries a raw result string instead.
 * Payment outcomes converge on onPayResult, with "1" and an order id for success or "-1" and null
 * for failure.
 */
package com.belnedor.sdk.ui;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.util.ArrayList;

import com.belnedor.sdk.register.PayWebDialog;

class PayHandler extends Handler {
    final PayWebDialog payDialog;

    PayHandler(PayWebDialog payDialog) {
        this.payDialog = payDialog;
    }

    public void handleMessage(Message msg) {
        ArrayList data;
        com.payment.sdk.result.PayResult payResult;
        String resultStatus;
        // Codes not listed are ignored; each cast below assumes the poster put the matching object
        // type in msg.obj, or a ClassCastException is thrown.
        switch (msg.what) {
            case 1:
                // Code 1 parses the payment library's result string; only status 9000 counts as
                // success and reports the dialog's stored cpOrderId.
                payResult = new com.payment.sdk.result.PayResult((String) msg.obj);
                resultStatus = payResult.resultStatus;
                if (TextUtils.equals(resultStatus, "9000")) {
                    this.payDialog.onPayResult("1", this.payDialog.cpOrderId);
                    return;
                }

                if (TextUtils.equals(resultStatus, "8000")) {
                }

                // Any status other than 9000, including 8000, reaches this line and is reported as
                // failure.
                this.payDialog.onPayResult("-1", null);
                return;
            case 1001:
                // 1001 and 1002 pass the first list element to the WeChat pay step and the WeChat
                // token step respectively.
                data = (ArrayList) msg.obj;
                this.payDialog.payHeepayWx((String) data.get(0));
                break;
            case 1002:
                data = (ArrayList) msg.obj;
                this.payDialog.startWxToken((String) data.get(0));
                break;
            case 2001:
                data = (ArrayList) msg.obj;
                // 2001 and 2002 need two list elements, passed in order to the Sina or QQ login
                // handler; a shorter list throws IndexOutOfBoundsException.
                this.payDialog.handleSinaLogin((String) data.get(0), (String) data.get(1));
                break;
            case 2002:
                data = (ArrayList) msg.obj;
                this.payDialog.handleQqLogin((String) data.get(0), (String) data.get(1));
                break;
            case 2003:
                this.payDialog.showLoginFailed();
                break;
            case 3001:
                data = (ArrayList) msg.obj;
                this.payDialog.payHeepayZfb((String) data.get(0));
                break;
            case 4001:
                data = (ArrayList) msg.obj;
                // 4001 takes the order id from the message, unlike 8001, which reports the
                // dialog's stored cpOrderId.
                this.payDialog.onPayResult("1", (String) data.get(0));
                break;
            case 4002:
                data = (ArrayList) msg.obj;
                // 4002 ignores the contents of its list and reports failure.
                this.payDialog.onPayResult("-1", null);
                break;
            case 5001:
                data = (ArrayList) msg.obj;
                this.payDialog.payAlipay((String) data.get(0));
                break;
            case 5002:
                data = (ArrayList) msg.obj;
                this.payDialog.startAlipay((String) data.get(0));
                break;
            case 5003:
                data = (ArrayList) msg.obj;
                this.payDialog.pay18zfwx((String) data.get(0));
                break;
            case 6001:
                data = (ArrayList) msg.obj;
                this.payDialog.payShengpay((String) data.get(0));
                break;
            case 6002:
                data = (ArrayList) msg.obj;
                this.payDialog.startShengpay((String) data.get(0));
                break;
            case 7001:
                this.payDialog.dismissDialog("payback");
                break;
            case 8001:
                this.payDialog.onPayResult("1", this.payDialog.cpOrderId);
                break;
            case 8002:
                this.payDialog.onPayResult("-1", null);
                break;
            case 9001:
                // 9001 logs out through the central object before dismissing with an empty reason,
                // whereas 7001 dismisses with "payback".
                this.payDialog.gmCenter.logout();
                this.payDialog.dismissDialog("");
                break;
            case 10001:
                data = (ArrayList) msg.obj;
                this.payDialog.openExternalUrl((String) data.get(0));
                break;
            case 11001:
                // 11001 comes from the back key listener and closes by way of the order check.
                this.payDialog.checkOrder();
        }

    }
}
