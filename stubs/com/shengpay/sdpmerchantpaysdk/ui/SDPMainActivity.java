// Stand-in for Shengpay's merchant pay screen, which no registry serves. Billing: it answers unpaid
// (RESULT_CANCELED) for the order it is given; only a test's own call to setAnswer may make it answer paid.
package com.shengpay.sdpmerchantpaysdk.ui;

import android.app.Activity;
import android.os.Bundle;

public class SDPMainActivity extends Activity {
	public static final int REQUEST_CODE = 0x5d9;
	private static int answer = RESULT_CANCELED;

	/** For tests only: the result the next payments answer (RESULT_OK pays). */
	public static void setAnswer(int resultCode) {
		answer = resultCode;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(getIntent().getStringExtra("orderInfo") == null ? RESULT_CANCELED : answer);
		finish();
	}
}
