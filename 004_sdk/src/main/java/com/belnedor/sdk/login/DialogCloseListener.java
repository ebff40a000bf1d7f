/*
 * DialogCallback for PhoneBindDialog; on both cancel and login it dismisses the dialog's popup
 * window first, then notifies its dismiss listener, so both paths close the dialog the same way.
 */
package com.belnedor.sdk.login;

import com.belnedor.sdk.register.PhoneBindDialog;

class DialogCloseListener implements DialogCallback
{
	final PhoneBindDialog owner;
	DialogCloseListener(PhoneBindDialog bindDialog)
	{
		owner = bindDialog;
	}

	@Override
	public void onCancel()
	{
		owner.popupWindow.dismiss();
		owner.dismissListener.onDismiss();
	}

	@Override
	public void onLogin()
	{	
		owner.popupWindow.dismiss();
		owner.dismissListener.onDismiss();
	}
	
}
