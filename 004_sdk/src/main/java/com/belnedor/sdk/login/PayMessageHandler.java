/*
 * Turns each message code into one PayPanel action, so background payment tasks can hand their
 * results back for UI work. The messages run on the Looper of the thread that created the owning
 * PayPanel. Most codes carry an ArrayList whose first element, and also the second for logins, is
 * the payload built by PayPanel.sendResult.
 */
package com.belnedor.sdk.login;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.pay.alipay.sdk.util.PayResult;

import java.util.ArrayList;

class PayMessageHandler extends Handler {
	final PayPanel panel;

	PayMessageHandler(PayPanel panel) {
		this.panel = panel;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1001: {
			// sendResult always adds two entries, so get(0) and get(1) exist even when the second
			// is null.
			ArrayList<String> obj = (ArrayList<String>) msg.obj;
			panel.startHeepayWxPay(obj.get(0));
			break;
		}
		
		case 1002: {
			ArrayList<String> obj = (ArrayList<String>) msg.obj;
			panel.startHeePayActivity(obj.get(0));
			break;
		}
		case 2001: {
			ArrayList<String> obj = (ArrayList<String>) msg.obj;
			panel.onSinaLogin(obj.get(0),obj.get(1));
			break;
		}
		case 2002: {
			ArrayList<String> obj = (ArrayList<String>) msg.obj;
			panel.onQqLogin(obj.get(0),obj.get(1));
			break;
		}
		
		case 3001: {
			ArrayList<String> obj = (ArrayList<String>) msg.obj;
			panel.startHeepayZfbPay(obj.get(0));
			break;
		}

		case 4001: {
			ArrayList<String> obj = (ArrayList<String>) msg.obj;
			panel.onPaySuccess("1", obj.get(0));
			break;
		}
		case 4002: {
			ArrayList<String> obj = (ArrayList<String>) msg.obj;
			panel.onPaySuccess("-1", null);
			break;
		}
		
		case 5001: {
			ArrayList<String> obj = (ArrayList<String>) msg.obj;
			panel.startAlipayQuickPay(obj.get(0));
			break;
		}
		case 5002: {
			ArrayList<String> obj = (ArrayList<String>) msg.obj;
			panel.startPayRequest(obj.get(0));
			break;
		}
		case 5003: {
			ArrayList<String> obj = (ArrayList<String>) msg.obj;
			panel.start18zfwxQuickPay(obj.get(0));
			break;
		}
		
		case 6001: {
			ArrayList<String> obj = (ArrayList<String>) msg.obj;
			panel.startShengpayQuickPay(obj.get(0));
			break;
		}
		case 6002: {
			ArrayList<String> obj = (ArrayList<String>) msg.obj;
			panel.startSmcPay(obj.get(0));
			break;
		}
		
		case 7001: {
			panel.dismissDialog();
			break;
		}
		// Codes 8001 and 8002 read no obj and report for the panel's own cpOrderId, which is why
		// PayPanel can send bare Messages with 8002.
		case 8001:{
			panel.onPaySuccess("1",panel.cpOrderId);
			break;
		}
		case 8002:{
			panel.onPaySuccess("-1", null);
			break;
		}
		case 9001:{
			panel.gmCenter.logout1();
			panel.dismissDialog();
			break;
		}
		
		case 0x1:
		{
			
			// Code 0x1 is the one case whose obj is a plain String, parsed by PayResult. Only
			// resultStatus 9000 reports success; every other status, 8000 included, reports -1
			// with a null order id.
			PayResult payResult = new PayResult((String)msg.obj);
		    String resultStatus = payResult.resultStatus;
		    // 判断resultStatus 为“9000”则代表支付成功
		    if (TextUtils.equals(resultStatus, "9000")) {
		    	panel.onPaySuccess("1",panel.cpOrderId);
		    } else {
		        // 判断resultStatus 为非“9000”则代表可能支付失败
		        // “8000”代表支付结果还在等待确认，这里同样按失败处理
		        if (TextUtils.equals(resultStatus, "8000")) {
		        	panel.onPaySuccess("-1", null);
		        } else {
		            // 其他值就可以判断为支付失败
		        	panel.onPaySuccess("-1", null);
		        }
		    }
		break;
		}
		default:
			break;
		}
	}
}
