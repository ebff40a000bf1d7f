/*
 * Swaps a view's background to the pressed input-box drawable on touch down and back to the normal
 * drawable on touch up. Both drawables are looked up by name.
 */
package com.belnedor.sdk.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.belnedor.sdk.center.ResourceUtils;

class InputBoxTouchListener implements OnTouchListener {

	final AccountSecurityPanel panel;
	InputBoxTouchListener(AccountSecurityPanel panel) {
		this.panel = panel;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			v.setBackgroundResource(ResourceUtils.getIdentifier2(panel.activity, "drawable",
					"game_sdk_inputbox2_click"));
		}else if(event.getAction()==MotionEvent.ACTION_UP){
			v.setBackgroundResource(ResourceUtils.getIdentifier2(panel.activity, "drawable",
					"game_sdk_inputbox2"));
		}
		// Returning false leaves the event unconsumed, so the view still gets focus, clicks and
		// text input.
		return false;
	}}
