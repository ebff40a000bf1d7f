/*
 * Empty activity whose onCreate only calls the superclass, setting no layout and never finishing
 * itself.
 */
package com.belnedor.sdk;

import android.app.Activity;
import android.os.Bundle;

public class IPayNowPayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
