/*
 * Dispatches PayActivity's messages on the main thread. what=1 carries an Alipay result string
 * shown as success, pending or failure; 2 shows a check result; 3 refreshes the balance display; 4
 * reports a failed balance query; 100 shows a JSON pay result in a modal dialog. The messages come
 * from AlipayRunnable and from PayActivity's result callbacks.
 */
package com.belnedor.sdk;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.sdk.pay.alipay.util.PayResult;
import com.belnedor.sdk.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

    class PayHandler extends Handler {
    final PayActivity activity;
    PayHandler(PayActivity mainactivity) {
        this.activity = mainactivity;
    }
    
    
    @Override
    public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1: {
                    // PayResult parses the raw string, and only status 9000 counts as success and
                    // 8000 as pending, so any other code, including a null status, shows failure.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultStatus = payResult.resultStatus;
                    // resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.show(activity ,"支付成功");
                    } else {
                            // “8000”代表支付结果确认中
                            if (TextUtils.equals(resultStatus, "8000")) {
                                    ToastUtil.show(activity ,"支付结果确认中");
                            } else {
                                    // 其他值判断为支付失败
                                    ToastUtil.show(activity ,"支付失败");

                            }
                    }
                    break;
            }
            case 2: {
                ToastUtil.show(activity ,"检查结果为:"+msg.obj);

                break;
            }
            case 3:
            	activity.refreshBalance();
            	break;
            case 4:
            	ToastUtil.show(activity ,"余额查询失败");
            	break;
            case 100:
            	String payResult = (String) msg.obj;
            	String statusCodeStr = null;
            	String infoStr = null;
            	String resultStr = null;
            	// Keys are read in order and parsing stops at the first missing key, so later
            	// fields stay null; e.g. JSON holding only statusCode shows info = null and result
            	// = null, and the dialog still appears.
            	try {
            		JSONObject respJson = new JSONObject(payResult);
            		if (respJson != null) {
            			statusCodeStr = respJson.getString("statusCode");
            			infoStr = respJson.getString("info");
            			resultStr = respJson.getString("result");
            		}
            	} catch (JSONException e) {
            		e.printStackTrace();
            	}
            	String dialogMessage = "statusCode = " + statusCodeStr + ", info = " + infoStr + ", result = " + resultStr;
            	AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            	// Not cancelable, so back or an outside touch cannot close it; it is dismissed
            	// through the confirm button, whose clicks go to PayResultDialogListener.
            	builder.setTitle("支付结果").setMessage(dialogMessage).setPositiveButton("确定", new PayResultDialogListener(this)).setCancelable(false).create().show();
            	break;
            default:
                    break;
            }
    }    	
}
