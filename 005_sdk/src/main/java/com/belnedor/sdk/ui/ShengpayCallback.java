/*
 * Maps the Shengpay JSON payment result to handler message 8001 when transStatus is "01", else
 * 8002.
 */
package com.belnedor.sdk.ui;

import com.shengpay.smc.sdk.callback.AbstractPaymentCallback;

import org.json.JSONException;
import org.json.JSONObject;

import com.belnedor.sdk.register.PayWebDialog;

class ShengpayCallback extends AbstractPaymentCallback {
	final PayWebDialog host;

	ShengpayCallback(PayWebDialog host) {
		this.host = host;
	}

	@Override
	protected void onPaymentFinished(String result) {
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(result);
			Object reqStatus = jsonObject.get("transStatus");
			// If the JSON holds transStatus as a number, get returns a number, which never equals
			// the string "01".
			if (reqStatus.equals("01")) {
				host.messageHandler.sendEmptyMessage(8001);
			} else {
				host.messageHandler.sendEmptyMessage(8002);
			}
		} catch (JSONException e) {
			// A result without a transStatus key, or one that is not valid JSON, also ends here as
			// 8002.
			host.messageHandler.sendEmptyMessage(8002);
		}
	}
}
