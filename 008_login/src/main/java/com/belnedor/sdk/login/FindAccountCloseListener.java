/*
 * Inherits both back and close unchanged from FindPasswordCloseListener.
 */
package com.belnedor.sdk.login;

/**
 * Find-account screen's back and close (the same as the find-password screen's).
 */
class FindAccountCloseListener extends FindPasswordCloseListener {
	FindAccountCloseListener(SecondaryWindow owner) {
		super(owner);
	}
}
