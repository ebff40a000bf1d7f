/*
 * Parses the Shengpay result JSON and sends empty message 8001 to the panel's messageHandler only
 * when transStatus equals the string "01". Any other value, a missing key or unparsable text sends
 * 8002.
 */
package com.belnedor.sdk.ui;

import com.shengpay.smc.sdk.callback.AbstractPaymentCallback;

import org.json.JSONException;
import org.json.JSONObject;

import com.belnedor.sdk.register.WebPanel;

class ShengpayPaymentCallback extends AbstractPaymentCallback {
    final WebPanel owner;

    ShengpayPaymentCallback(WebPanel param) {
        super();
        owner = param;
    }

    protected void onPaymentFinished(String paramString) {
        try {
            JSONObject jsonObject = new JSONObject(paramString);
            // get throws JSONException when the key is missing, so that case also ends in the
            // catch. A numeric 1 is not equal to the string "01" and counts as failure.
            Object transStatus = jsonObject.get("transStatus");

            if ((transStatus.equals("01"))) {
                owner.messageHandler.sendEmptyMessage(8001);
            } else {
                owner.messageHandler.sendEmptyMessage(8002);
            }

        } catch (JSONException e) {
            owner.messageHandler.sendEmptyMessage(8002);
        }
    }
}
