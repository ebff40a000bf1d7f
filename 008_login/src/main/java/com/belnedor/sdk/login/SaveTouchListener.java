package com.belnedor.sdk.login;

import android.view.MotionEvent;
import android.view.View;

import com.belnedor.sdk.center.ResourceUtils;

/**
 * A button's pressed look on SecondaryWindow's reset screen (save, resend).
 */
class SaveTouchListener implements View.OnTouchListener {
	final SecondaryWindow owner;

	SaveTouchListener(SecondaryWindow owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			v.setBackgroundResource(ResourceUtils.getIdentifier2(owner.activity, "drawable", "game_sdk_inputbox2_click"));
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			v.setBackgroundResource(ResourceUtils.getIdentifier2(owner.activity, "drawable", "game_sdk_inputbox2"));
		}
		return false;
	}
}
