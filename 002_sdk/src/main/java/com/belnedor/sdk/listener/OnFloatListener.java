/*
 * Callback pair with no arguments; callers learn only of the visibility change.
 */
package com.belnedor.sdk.listener;

/**
 * Told when the floating view is shown again or hidden.
 */
public interface OnFloatListener {
	public void onFloatShown();

	public void onFloatHidden();
}
