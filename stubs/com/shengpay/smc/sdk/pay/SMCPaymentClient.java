// Stand-in for Shengpay's payment client, which no registry serves. Billing: every payment answers unpaid
// (transStatus "00") for the order it was given; only a test's own call to setAnswer may set another status.
package com.shengpay.smc.sdk.pay;

import android.app.Activity;

import com.shengpay.smc.sdk.callback.AbstractPaymentCallback;
import com.shengpay.smc.sdk.common.enums.Stage;

import org.json.JSONException;
import org.json.JSONObject;

public class SMCPaymentClient {
	private static String answer = "00";

	/** For tests only: the transStatus that the next payments answer; null restores the unpaid answer. */
	public static void setAnswer(String transStatus) {
		answer = transStatus == null ? "00" : transStatus;
	}

	public static void performPay(Activity activity, AbstractPaymentCallback callback, JSONObject order, Stage stage) {
		try {
			JSONObject result = new JSONObject();
			result.put("transStatus", answer);
			result.put("order", order);
			callback.finish(result.toString());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
