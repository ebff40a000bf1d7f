/*
 * Click listener that only asks the dialog to switch pages; nothing is sent to the server from
 * here.
 */
package com.belnedor.sdk.login;

import android.view.View;

/** "忘记用户名": opens the find-account page. */
class ForgetUsernameClickListener2 implements View.OnClickListener {
	final PasswordRecoveryDialog owner;

	ForgetUsernameClickListener2(PasswordRecoveryDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.showFindAccountPage();
	}
}
