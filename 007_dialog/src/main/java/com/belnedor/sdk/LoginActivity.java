/*
 * On create, configures a WebDialogFragment with the intent's "page" extra and a null second
 * argument, then shows it over this otherwise empty Activity.
 */
package com.belnedor.sdk;

import android.app.Activity;
import android.os.Bundle;

import com.belnedor.sdk.dialog.WebDialogFragment;

/**
 * Hosts a web login page (extra "page": "qqlogin" or "sinalogin") as a screen of its own; the page
 * closes it when the login is done or on back.
 */
public class LoginActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebDialogFragment page = new WebDialogFragment();
		page.configure(getIntent().getStringExtra("page"), null);
		page.show(getFragmentManager());
	}
}
