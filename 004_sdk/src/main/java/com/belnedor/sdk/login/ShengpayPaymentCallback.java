/*
 * Turns the Shengpay SDK's payment-finished JSON into a handler message for PayPanel: transStatus
 * "01" sends 8001, and any other status or unparseable JSON sends 8002.
 */
package com.belnedor.sdk.login;

import android.os.Message;

import com.shengpay.smc.sdk.callback.AbstractPaymentCallback;

import org.json.JSONException;
import org.json.JSONObject;

class ShengpayPaymentCallback extends AbstractPaymentCallback {
	final PayPanel owner;
	ShengpayPaymentCallback(PayPanel payPanel){
		owner=payPanel;
	}
	protected void onPaymentFinished(String jsonStr) {
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			Object obj = jsonObj.get("transStatus");
			// equals matches only the string 01; a JSON number 1 is read as an Integer, compares
			// unequal and sends 8002.
			if (obj.equals("01")) {
				Message msg = new Message();
				msg.what = 8001;
				owner.handler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = 8002;
				owner.handler.sendMessage(msg);
			}
		} catch (JSONException e) {
			Message msg = new Message();
			msg.what = 8002;
			owner.handler.sendMessage(msg);
		}
	}
}
