/*
 * Every message's obj is shown as a toast before its code is read, so each sender must put a
 * String there.
 */
package com.belnedor.sdk.login;

import android.os.Handler;
import android.os.Message;

import com.belnedor.sdk.util.ToastUtil;

/**
 * PhoneBindPopup's results: 2001 bound (reported to the listener, then the window closes), 2002
 * code sent, 2003 code not sent, 3001 failure; each shows its text.
 */
class PhoneBindHandler extends Handler {
	final PhoneBindPopup owner;

	PhoneBindHandler(PhoneBindPopup owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		ToastUtil.show(owner.context, (String) msg.obj);
		// Only 2001 acts further: the listener, if set, gets OnSettingComplete(1) before the popup
		// is dismissed; other codes end after the toast.
		if (msg.what == 2001) {
			if (owner.accountManagerListener != null)
				owner.accountManagerListener.OnSettingComplete(1);
			owner.popupWindow.dismiss();
		}
	}
}
