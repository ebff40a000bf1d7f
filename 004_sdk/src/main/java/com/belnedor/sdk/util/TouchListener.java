/*
 * Always returns true, consuming every event so the view's own click handling never runs; taps are
 * detected here instead.
 */
package com.belnedor.sdk.util;

import android.view.MotionEvent;
import android.view.View;

/**
 * Drags the toolbar icon. A release where the touch began is a tap, which opens the menu on the
 * side the icon docks; a drag snaps it to the nearer edge.
 */
class TouchListener implements View.OnTouchListener {
	final ToolBarPlacer placer;

	TouchListener(ToolBarPlacer placer) {
		this.placer = placer;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			placer.touchStartX = event.getRawX();
			placer.touchStartY = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Centres the icon under the finger: a raw x of 300 with a view 100 pixels wide puts
			// its left edge at 250.
			placer.layoutParams.x = (int) event.getRawX() - v.getWidth() / 2;
			placer.layoutParams.y = (int) event.getRawY() - v.getHeight() / 2;
			// Passing -1 for width and height keeps the popup's current size.
			placer.popupWindow.update(placer.layoutParams.x, placer.layoutParams.y, -1, -1);
			break;
		case MotionEvent.ACTION_UP:
			placer.onTouchRelease(placer.touchStartX, event.getRawX());
			placer.expand();
			break;
		}
		return true;
	}
}
