package com.belnedor.sdk.ui;

import com.shengpay.smc.sdk.callback.AbstractPaymentCallback;

import org.json.JSONException;
import org.json.JSONObject;

class ShengpayPaymentCallback extends AbstractPaymentCallback {
    final OldPopWindowHelper owner;

    ShengpayPaymentCallback(OldPopWindowHelper param) {
        super();
        owner = param;
    }

    protected void onPaymentFinished(String paramString) {
        try {
            JSONObject jsonObject = new JSONObject(paramString);
            Object transStatus = jsonObject.get("transStatus");

            if ((transStatus.equals("01"))) {
                owner.payHandler.sendEmptyMessage(8001);
            } else {
                owner.payHandler.sendEmptyMessage(8002);
            }

        } catch (JSONException e) {
            owner.payHandler.sendEmptyMessage(8002);
        }
    }
}
