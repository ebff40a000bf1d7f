/*
 * Swaps a button's background between a pressed drawable and a normal one as a touch starts and
 * ends.
 */
package com.belnedor.sdk.login;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.belnedor.sdk.center.ResourceUtils;

/**
 * A button's pressed look on the reset screens (save, resend) of SecondaryWindow and 004's
 * PasswordRecoveryDialog and ResetPasswordPopup.
 */
class SaveTouchListener implements View.OnTouchListener {
	/**
	 * Only a Context is kept, taken from whichever owner built the listener, and it is used to
	 * look up both drawables by name.
	 */
	final Context context;

	SaveTouchListener(SecondaryWindow owner) {
		this.context = owner.activity;
	}

	SaveTouchListener(PasswordRecoveryDialog owner) {
		this.context = owner.context;
	}

	SaveTouchListener(ResetPasswordPopup owner) {
		this.context = owner.context;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			v.setBackgroundResource(ResourceUtils.getIdentifier2(context, "drawable", "game_sdk_inputbox2_click"));
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			v.setBackgroundResource(ResourceUtils.getIdentifier2(context, "drawable", "game_sdk_inputbox2"));
		}
		// Returning false lets the view go on handling the touch, so its click listener still
		// fires.
		return false;
	}
}
