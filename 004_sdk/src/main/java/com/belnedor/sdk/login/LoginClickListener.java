/*
 * Shows a short toast when the account or password is empty, and otherwise starts
 * LoginRequestRunnable on a new thread so the network call stays off the UI thread.
 */
package com.belnedor.sdk.login;

import android.view.View;
import android.widget.Toast;

class LoginClickListener implements View.OnClickListener {
	final LoginPopup owner;

	LoginClickListener(LoginPopup owner2) {
		owner = owner2;
	}

	public void onClick(View v) {
		String accountStr = owner.accountInput.getText().toString();
		String passwordStr = owner.passwordInput.getText().toString();

		if (accountStr == null || accountStr.equals("") || passwordStr == null
				|| passwordStr.equals("")) {
			Toast.makeText(owner.context, "账号密码不能为空", Toast.LENGTH_SHORT)
					.show();

		} else {

			// The runnable reaches the popup's fields through this listener's owner.
			LoginRequestRunnable lrr = new LoginRequestRunnable(this);
			new Thread(lrr).start();

		}
	};
	
	
}
