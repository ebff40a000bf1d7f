package com.belnedor.sdk.login;

class DialogCloseListener implements DialogCallback
{
	final BindDialog owner;
	DialogCloseListener(BindDialog bindDialog)
	{
		owner = bindDialog;
	}

	@Override
	public void onCancel()
	{
		owner.dialog.dismiss();
		owner.dismissListener.onDismiss();
	}

	@Override
	public void onLogin()
	{	
		owner.dialog.dismiss();
		owner.dismissListener.onDismiss();
	}
	
}
