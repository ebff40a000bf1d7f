/*
 * Opens the login popup from a task by passing showPopup a fresh TextView made from the popup's
 * context.
 */
package com.belnedor.sdk.login;

import android.widget.TextView;

class TextViewRunnable implements Runnable {
	final LoginPopup owner;

	TextViewRunnable(LoginPopup owner2) {
		owner = owner2;
	}

	public void run() {
		owner.showPopup(new TextView(owner.context));
	}
}
