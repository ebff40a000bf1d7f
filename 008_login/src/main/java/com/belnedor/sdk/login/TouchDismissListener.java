/*
 * Hides the phone register country list at the start of any touch on the view it is attached to,
 * and returns false so the touch still reaches that view.
 */
package com.belnedor.sdk.login;

import android.view.MotionEvent;
import android.view.View;

/**
 * Phone register: a touch elsewhere closes the country list.
 */
class TouchDismissListener implements View.OnTouchListener {
	final PhoneRegisterPopup owner;

	TouchDismissListener(PhoneRegisterPopup owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			owner.hideCountryList();
		return false;
	}
}
