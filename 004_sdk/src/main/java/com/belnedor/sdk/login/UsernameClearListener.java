/*
 * Click handler for the username clear button; it empties the dialog's username field and sets
 * this hint string on it.
 */
package com.belnedor.sdk.login;

import android.view.View;
import android.view.View.OnClickListener;

class UsernameClearListener implements OnClickListener {

	final RegisterDialog dialog;

	UsernameClearListener(RegisterDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(View view) {
		dialog.usernameInput.setText("");
		dialog.usernameInput.setHint("\u8bf7\u8f93\u5165\u7528\u6237\u540d");
	}
}
