/*
 * Package-private contract that lets the two tasks report back without depending on which dialog
 * class hosts the page.
 */
package com.belnedor.sdk.login;

/**
 * A window whose page sends a verification code and resets the password with it (the recovery
 * dialog, the security notice): where SendCodeTask and ResetPasswordTask report.
 */
interface CodeResetWindow {
	/** Lets the next code request go at once. */
	void allowResend();

	void sendMessage(int what, String text);
}
