/*
 * Default methods route back to onLogin and close to onCancel, so implementers write only those
 * two.
 */
package com.belnedor.sdk.login;

import com.belnedor.sdk.listener.DialogListener;

/** The layout's back button is onLogin (back to the login), its close button onCancel. */
public interface DialogCallback extends DialogListener
{
	public void onLogin();
	
	public void onCancel();

	default void onBack() {
		onLogin();
	}

	default void onClose() {
		onCancel();
	}
}
