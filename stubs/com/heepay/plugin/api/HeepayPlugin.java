// Stand-in for Heepay's payment plug-in, which no registry serves. Billing: it answers unpaid (respCode "-1")
// to the paying activity's onActivityResult with result code 4128, as the plug-in's own screen would;
// only a test's own call to setAnswer may set another answer.
package com.heepay.plugin.api;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;

public class HeepayPlugin {
	private static String answer = "-1";

	/** For tests only: the respCode that the next payments answer; null restores the unpaid answer. */
	public static void setAnswer(String respCode) {
		answer = respCode == null ? "-1" : respCode;
	}

	public static void pay(Activity activity, String token) {
		Intent data = new Intent();
		data.putExtra("respCode", answer);
		data.putExtra("respMessage", token);
		try {
			activity.createPendingResult(0, data, PendingIntent.FLAG_ONE_SHOT).send(activity, 4128, data);
		} catch (PendingIntent.CanceledException e) {
			throw new IllegalStateException(e);
		}
	}
}
