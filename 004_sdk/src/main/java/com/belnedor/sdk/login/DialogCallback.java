package com.belnedor.sdk.login;

public interface DialogCallback
{
	public void onLogin();
	
	public void onCancel();
}
