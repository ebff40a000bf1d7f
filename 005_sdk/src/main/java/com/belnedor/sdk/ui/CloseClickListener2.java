/*
 * Closes the reset dialog when tapped, then calls checkLogin on the fragment's gmCenter, which
 * onActivityCreated must already have set.
 */
package com.belnedor.sdk.ui;

import android.view.View;
import android.view.View.OnClickListener;

class CloseClickListener2 implements OnClickListener {
     ResetPasswordFragment resetFragment;

	CloseClickListener2(ResetPasswordFragment resetFragment) {
		this.resetFragment = resetFragment;
	}

	@Override
	public void onClick(View v) {
		resetFragment.closeDialog();
		resetFragment.gmCenter.checkLogin();
	}
}
