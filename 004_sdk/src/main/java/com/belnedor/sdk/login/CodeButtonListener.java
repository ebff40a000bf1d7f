/*
 * Forwards clicks on the code button to RegisterDialog2.requestCode, which checks the number and
 * throttles repeats.
 */
package com.belnedor.sdk.login;

import android.view.View;
import android.view.View.OnClickListener;

class CodeButtonListener implements OnClickListener {
	final RegisterDialog2 dialog;

	CodeButtonListener(RegisterDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.requestCode();
	}
}
