/*
 * Every message's obj is shown as a toast before its code is read, so senders must supply a
 * String; codes without a case end there.
 */
package com.belnedor.sdk.login;

import android.os.Handler;
import android.os.Message;

import com.belnedor.sdk.util.ToastUtil;

/**
 * SecondaryWindow's results: 2001 code sent (the first one opens the reset screen), 3001 password
 * reset and 4001 account sent (both close the window and go back to the login), 2002/3002/4002
 * failures; each shows its text.
 */
class ResetHandler extends Handler {
	final SecondaryWindow owner;
	/**
	 * Set by the first 2001 and never cleared, so any later 2001 only shows its toast and keeps
	 * the current screen.
	 */
	private boolean resetShown;

	ResetHandler(SecondaryWindow owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		ToastUtil.show(owner.activity, (String) msg.obj);
		switch (msg.what) {
		case 2001:
			if (!resetShown) {
				resetShown = true;
				owner.refreshResetView();
			}
			break;
		case 3001:
		case 4001:
			// The popup is dismissed only when it exists and is showing; checkLogin runs either
			// way.
			if (owner.popupWindow != null && owner.popupWindow.isShowing())
				owner.popupWindow.dismiss();
			owner.gmCenter.checkLogin();
			break;
		}
	}
}
