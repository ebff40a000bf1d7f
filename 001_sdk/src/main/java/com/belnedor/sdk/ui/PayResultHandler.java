/*
 * Handles integer-coded messages for the owning GameWebDialog on the handler's thread. Code 1
 * parses a raw payment result string; the payment and app-launch codes pass the first entry of an
 * ArrayList in msg.obj to a start method; the login codes pass two entries; the other codes call
 * owner methods directly. Codes not listed are ignored. The casts are unchecked, so a sender must
 * put the exact payload type each case expects into msg.obj, or the cast fails at run time.
 */
package com.belnedor.sdk.ui;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.util.ArrayList;

class PayResultHandler extends Handler {
    final GameWebDialog owner;

            PayResultHandler(GameWebDialog gameWebDialog) {
                owner = gameWebDialog;
            }

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Code 1 needs msg.obj to be the result string; any status other than 9000,
                    // 8000 included, reports -1 with a null order id.
                    case 1: {
                        @SuppressWarnings("unchecked")
                        com.pay.result.model.core.PaymentResult payResult = new com.pay.result.model.core.PaymentResult((String) msg.obj);
                        String resultStatus = payResult.resultStatus;
                        if (TextUtils.equals(resultStatus, "9000")) {//9000代表支付成功
                            owner.onPayResult("1",owner.cpOrderId);
                        } else {
                            if (TextUtils.equals(resultStatus, "8000")) {
                            } else {
                                // 其他值就可以判断为支付失败，
                            }
                            owner.onPayResult("-1", null);
                        }
                        break;
                    }
                    case 1001://微信支付
                        ArrayList<String> arrayList1 = ((ArrayList<String>) msg.obj);
                        owner.startWxPay(arrayList1.get(0));
                        break;
                    case 2001://新浪登录
                        // Entry 0 and entry 1 are passed in that order; a list with fewer than two
                        // entries throws IndexOutOfBoundsException.
                        ArrayList<String> arrayList2001 = ((ArrayList<String>) msg.obj);
                        owner.saveSinaLogin(arrayList2001.get(0), arrayList2001.get(1));
                        break;
                    case 2002://QQ登录
                        ArrayList<String> arrayList2002 = ((ArrayList<String>) msg.obj);
                        owner.saveQqLogin(arrayList2002.get(0), arrayList2002.get(1));
                        break;
                    case 2003:
                        owner.showLoginFailed();
                        break;
                    case 3001:
                        ArrayList<String> arrayList3 = ((ArrayList<String>) msg.obj);
                        owner.startZfbPay(arrayList3.get(0));
                        break;
                    case 9001:
                        // Logs out through gmCenter first, then closes the dialog with an empty
                        // reason.
                        owner.gmCenter.logout();
                        owner.closeDialog("");
                        break;
                    case 5001:{
                        ArrayList<String> arrayList5001 = ((ArrayList<String>) msg.obj);
                        owner.startAlipay(arrayList5001.get(0));
                        break;
                    }
                    case 5003:
                        ArrayList<String> arrayList5003 = ((ArrayList<String>) msg.obj);
                        owner.startZfwxPay(arrayList5003.get(0));
                        break;
                    case 6001:
                        ArrayList<String> arrayList6001 = ((ArrayList<String>) msg.obj);
                        owner.startShengPay(arrayList6001.get(0));
                        break;
                    case 4001:
                        // Reports success with the order id carried in the message, whereas 8001
                        // reports owner.cpOrderId.
                        ArrayList<String> arrayList4001 = ((ArrayList<String>) msg.obj);
                        owner.onPayResult("1",arrayList4001.get(0));
                        break;
                    case 4002:
                        ArrayList<String> arrayList4002 = ((ArrayList<String>) msg.obj);
                        owner.onPayResult("-1", null);
                        break;
                    case 7001:
                        // Closes with reason payback and reports no payment result.
                        owner.closeDialog("payback");
                        break;
                    case 8001:
                        owner.onPayResult("1",owner.cpOrderId);
                        break;
                    case 8002:
                        owner.onPayResult("-1", null);
                        break;
                    case 10001:
                        ArrayList<String> url = (ArrayList<String>) msg.obj;
                        owner.openExternalPayApp(url.get(0));
                        break;
                    case 11001:
                        // Calls owner.checkOrder; the back-key and close listeners post this same
                        // code through postResult.
                        owner.checkOrder();
                        break;
                }
            }
        }
