/*
 * Runs the dialog's results on the thread whose looper created it. Every code shows its message as
 * a toast; codes ending in 2 stop there. After 2001 it closes the dialog and opens
 * ResetPasswordFragment for the trimmed account, once, and after 3001 or 4001 it closes the dialog
 * and returns to the login check.
 */
package com.belnedor.sdk.ui;

import android.os.Handler;
import android.os.Message;

import com.belnedor.sdk.util.ToastUtil;

class ForgetPasswordHandler extends Handler {
	
	final ForgetPasswordDialog dialog;
	
	ForgetPasswordHandler(ForgetPasswordDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(Message msg) {
		String obj = (String) msg.obj;
		int what = msg.what;
		switch (what) {
		case 2001:
			ToastUtil.show(dialog.activity, obj);
			if(!dialog.hasNavigated){
				dialog.hasNavigated = true;
				dialog.closeDialog();
				new ResetPasswordFragment(dialog.accountInput.getText().toString().trim()).showDialog(dialog.activity.getFragmentManager());
			}
			break;
		case 2002:
			ToastUtil.show(dialog.activity, obj);
			break;
		case 3001:
			ToastUtil.show(dialog.activity, obj);
			dialog.closeDialog();
			dialog.center.checkLogin();
			break;
		case 3002:
			ToastUtil.show(dialog.activity, obj);
			break;
		case 4001:
			ToastUtil.show(dialog.activity, obj);
			dialog.closeDialog();
			dialog.center.checkLogin();
			break;
		case 4002:
			ToastUtil.show(dialog.activity, obj);
			break;
		}
	}
	
}
