/*
 * Dispatches numbered messages to WebPanel actions: payment results, starting payment channels,
 * saving QQ or Weibo logins, logout and closing. Most cases expect msg.obj to be an ArrayList of
 * strings and read the URL, order id or token from index 0, plus a second value from index 1 where
 * needed. Message 1 instead carries the raw Alipay result string from AlipayRunnable, while 8001,
 * 8002, 9001, 11001, 2003 and 7001 read nothing from obj. Codes with no case are ignored.
 */
package com.belnedor.sdk.ui;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.sdk.pay.alipay.util.PayResult;

import java.util.ArrayList;

import com.belnedor.sdk.register.WebPanel;

class PayMessageHandler extends Handler {
    final WebPanel owner;

    PayMessageHandler(WebPanel param) {
        super();
        owner = param;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 支付宝支付
            case 1: {
                // PayResult is built from the raw result string, and only its resultStatus is
                // used.
                PayResult payResult = new PayResult((String) msg
                        .obj);
                String resultStatus = payResult.resultStatus;
                // 判断resultStatus 为“9000”则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // Only status "9000" reports "1" with the panel's cpOrderId; every other
                    // status, including "8000" and null, reports "-1" with no order id.
                    owner.notifyPayResult("1", owner.cpOrderId);
                } else {
                    if (TextUtils.equals(resultStatus, "8000")) {
                    }

                    {
                        // 非“9000”均按支付失败处理
                        owner.notifyPayResult("-1", null);
                    }
                }
                break;
            }
            // 微信支付
            case 5002: {
                ArrayList<String> hash = (ArrayList<String>) msg.obj;
                owner.runAlipay(hash.get(0));
                break;
            }

            case 5003: {
                ArrayList<String> hash = (ArrayList<String>) msg.obj;
                owner.pay18zfwx(hash.get(0));
                break;
            }
            // 显示金额
            case 2001: {
                ArrayList<String> hash = (ArrayList<String>) msg.obj;
                // Index 0 and index 1 are passed in that order, so the sender must build the list
                // in the same order; 2002 follows the same rule for saveQqLogin.
                owner.saveSinaLogin(hash.get(0), hash.get(1));
                break;
            }
            // 显示结果
            case 2002: {
                ArrayList<String> hash = (ArrayList<String>) msg.obj;
                owner.saveQqLogin(hash.get(0), hash.get(1));
                break;
            }
            case 2003: {
                owner.showLoginFailed();
                break;
            }
            // 支付宝支付结果成功
            case 4001: {
                ArrayList<String> hash = (ArrayList<String>) msg.obj;
                // 4001 reports the order id carried in the message, while case 1 and 8001 use the
                // panel's own cpOrderId.
                owner.notifyPayResult("1", hash.get(0));
                break;
            }
            // 支付宝支付结果失败
            case 4002: {
                ArrayList<String> hash = (ArrayList<String>) msg.obj;
                owner.notifyPayResult("-1", null);
                break;
            }
            // 支付宝WAP支付
            case 5001: {
                ArrayList<String> hash = (ArrayList<String>) msg.obj;
                owner.payAlipay(hash.get(0));
                break;
            }

            case 1001: {
                ArrayList<String> hash = (ArrayList<String>) msg.obj;
                owner.payHeepayWx(hash.get(0));
                break;
            }

            case 3001: {
                ArrayList<String> hash = (ArrayList<String>) msg.obj;
                owner.payHeepayZfb(hash.get(0));
                break;
            }
            case 6001: {
                ArrayList<String> hash = (ArrayList<String>) msg.obj;
                owner.payShengpay(hash.get(0));
                break;
            }
            case 9001: {
                // Logout runs before the panel closes, and the panel then closes with an empty
                // string; 7001 closes with "payback" instead.
                owner.center.logout();
                owner.dismissWith("");
                break;
            }
            case 10001: {
                ArrayList<String> hash = (ArrayList<String>) msg.obj;
                owner.openWxIntent(hash.get(0));
                break;
            }
            case 11001: {
                owner.checkOrder();
                break;
            }
            case 8001: {
                // 8001 and 8002 arrive as empty messages from ShengpayPaymentCallback, so a
                // success report depends on cpOrderId already being set on the panel.
                owner.notifyPayResult("1", owner.cpOrderId);
                break;
            }
            case 8002: {
                owner.notifyPayResult("-1", null);
                break;
            }
            case 6002: {
                ArrayList<String> hash = (ArrayList<String>) msg.obj;
                owner.performShengpay(hash.get(0));
                break;
            }
            // 支付宝APK支付
            case 1002: {
                ArrayList<String> hash = (ArrayList<String>) msg.obj;
                owner.launchTokenPay(hash.get(0));
                break;
            }
            case 7001: {
                owner.dismissWith("payback");
                break;
            }
        }
    }
}
