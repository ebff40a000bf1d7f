// Stand-in for Alipay's payment SDK (PayTask), which no registry serves. Billing: it answers unpaid;
// only a test's own call to setAnswer may set another answer.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static final String UNPAID = "resultStatus={6001};memo={unpaid};result={}";
	private static String answer = UNPAID;

	public PayTask(Activity activity) {
	}

	/** For tests only: the result string that the next pay calls return; null restores the unpaid answer. */
	public static void setAnswer(String result) {
		answer = result == null ? UNPAID : result;
	}

	/**
	 * Both arguments are ignored, unlike Alipay's PayTask, which pays the given order.
	 */
	public String pay(String orderInfo, boolean showLoading) {
		return answer;
	}
}
