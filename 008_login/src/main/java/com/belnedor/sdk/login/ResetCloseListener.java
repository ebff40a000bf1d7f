/*
 * Inherits back and close unchanged from FindPasswordCloseListener.
 */
package com.belnedor.sdk.login;

/**
 * Reset screen's back and close (the same as the find-password screen's).
 */
class ResetCloseListener extends FindPasswordCloseListener {
	ResetCloseListener(SecondaryWindow owner) {
		super(owner);
	}
}
