/*
 * Turns result codes from ResetPasswordFragment.postResult into UI on the handler's looper, taking
 * the toast text from msg.obj. Codes 2002, 3002 and 4002 only show the toast; 3001 and 4001 also
 * close the dialog and call checkLogin. Any other code, 2001 included, is ignored.
 */
package com.belnedor.sdk.ui;

import android.os.Handler;
import android.os.Message;

import com.belnedor.sdk.util.ToastUtil;

 class ResetResultHandler extends Handler {
	 ResetPasswordFragment resetFragment;

	 ResetResultHandler(ResetPasswordFragment resetFragment) {
		this.resetFragment = resetFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		String mesg = (String) msg.obj;
		switch (msg.what) {
		case 2002:
			ToastUtil.show(resetFragment.activity, mesg);
			break;
		case 3001:
			ToastUtil.show(resetFragment.activity, mesg);
			resetFragment.closeDialog();
			resetFragment.gmCenter.checkLogin();
			break;
		case 3002:
			ToastUtil.show(resetFragment.activity, mesg);
			break;
		case 4001:
			ToastUtil.show(resetFragment.activity, mesg);
			resetFragment.closeDialog();
			resetFragment.gmCenter.checkLogin();
			break;
		case 4002:
			ToastUtil.show(resetFragment.activity, mesg);
			break;
		default:
			break;
		}
	}
}
