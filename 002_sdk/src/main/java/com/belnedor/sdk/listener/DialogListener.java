/*
 * Callback interface; implementers decide what back and close each do.
 */
package com.belnedor.sdk.listener;

/**
 * The back and close buttons of a CornerButtonView.
 */
public interface DialogListener {
	public void onBack();

	public void onClose();
}
