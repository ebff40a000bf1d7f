/*
 * Hides the account dropdown on any touch-down outside the account field, and returns false so the
 * touch still gets its normal handling.
 */
package com.belnedor.sdk.login;

import android.view.MotionEvent;
import android.view.View;

class OutsideTouchListener implements View.OnTouchListener {
	final LoginPopup owner;

	OutsideTouchListener(LoginPopup owner2) {
		owner = owner2;
	}

	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == 0 && v != owner.accountInput) {
			owner.hideDropdown();
		}
		return false;
	}
}
