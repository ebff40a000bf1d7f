/*
 * Forwards taps on the save button to the fragment's submit, which validates the inputs before any
 * reset request.
 */
package com.belnedor.sdk.ui;

import android.view.View;
import android.view.View.OnClickListener;

class SubmitClickListener2 implements OnClickListener {
	ResetPasswordFragment resetFragment;

	SubmitClickListener2(ResetPasswordFragment resetFragment) {
		this.resetFragment = resetFragment;
	}

	@Override
	public void onClick(View v) {
		resetFragment.submit();
	}
}
