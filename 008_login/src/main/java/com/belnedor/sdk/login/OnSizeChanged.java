/*
 * Lets a subclass receive only frame size changes: it must supply onSizeChanged, while back and
 * close are fixed as no-ops.
 */
package com.belnedor.sdk.login;

import com.belnedor.sdk.listener.DialogListener;

/**
 * The frame's size callback of the phone-bind window; its back and close do nothing.
 */
abstract class OnSizeChanged implements DialogListener {
	public abstract void onSizeChanged(int w, int h);

	@Override
	public void onBack() {
	}

	@Override
	public void onClose() {
	}
}
