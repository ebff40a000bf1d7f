/*
 * Closes the reset dialog when tapped and reports logcancelSuccessed("1") through the login
 * listener from the fragment's gmCenter.
 */
package com.belnedor.sdk.ui;

import android.view.View;
import android.view.View.OnClickListener;

class CancelClickListener2 implements OnClickListener {
	ResetPasswordFragment resetFragment;

	CancelClickListener2(ResetPasswordFragment resetFragment) {
		this.resetFragment = resetFragment;
	}

	@Override
	public void onClick(View v) {
		resetFragment.closeDialog();
		resetFragment.gmCenter.getLoginListener().logcancelSuccessed("1");
	}
}
