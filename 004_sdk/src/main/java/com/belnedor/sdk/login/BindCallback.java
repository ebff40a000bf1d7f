package com.belnedor.sdk.login;

/**
 * Holds the click listener so the callback can reach the popup through it.
 */
class BindCallback implements BindResultListener {
	final BindClickListener owner;

	BindCallback(BindClickListener owner) {
		this.owner = owner;
	}
}
