// Stand-in for Heepay's payment plug-in, which no registry serves. Billing: its pay screen answers unpaid
// (respCode "-1") to the paying activity, with result code 4128 as the plug-in's own screen would; only a
// test's own call to setAnswer may set another answer.
package com.heepay.plugin.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class HeepayPlugin {
	private static String answer = "-1";

	/** For tests only: the respCode that the next payments answer; null restores the unpaid answer. */
	public static void setAnswer(String respCode) {
		answer = respCode == null ? "-1" : respCode;
	}

	public static void pay(Activity activity, String token) {
		activity.startActivityForResult(new Intent(activity, PayScreen.class).putExtra("token", token), 4128);
	}

	/** The plug-in's pay screen: it answers at once. */
	public static class PayScreen extends Activity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			Intent data = new Intent();
			data.putExtra("respCode", answer);
			data.putExtra("respMessage", getIntent().getStringExtra("token"));
			setResult(4128, data);
			finish();
		}
	}
}
