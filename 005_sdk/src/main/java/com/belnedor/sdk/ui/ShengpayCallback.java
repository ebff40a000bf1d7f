package com.belnedor.sdk.ui;

import com.shengpay.smc.sdk.callback.AbstractPaymentCallback;

import org.json.JSONException;
import org.json.JSONObject;

class ShengpayCallback extends AbstractPaymentCallback {
	final NewPopWindowHelper host;

	ShengpayCallback(NewPopWindowHelper host) {
		this.host = host;
	}

	@Override
	protected void onPaymentFinished(String result) {
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(result);
			Object reqStatus = jsonObject.get("transStatus");
			if (reqStatus.equals("01")) {
				host.handler.sendEmptyMessage(8001);
			} else {
				host.handler.sendEmptyMessage(8002);
			}
		} catch (JSONException e) {
			host.handler.sendEmptyMessage(8002);
		}
	}
}
