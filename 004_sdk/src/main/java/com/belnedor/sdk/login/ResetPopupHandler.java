/*
 * Turns type codes posted through ResetPasswordPopup.sendMessage into UI actions on the handler's
 * thread. Every listed code shows its text as a short toast. Code 2001 also swaps in the reset
 * form, but only the first time, because bindFlowStarted guards it. Codes 3001 and 4001 also
 * dismiss and drop the popup window, then call checkLogin on the shared GMcenter. The other codes
 * do nothing beyond the toast.
 */
package com.belnedor.sdk.login;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ResetPopupHandler extends Handler {
	final ResetPasswordPopup owner;

	ResetPopupHandler(ResetPasswordPopup owner) {
		this.owner = owner;
	}

	public void handleMessage(Message paramMessage) {
		String str = (String) paramMessage.obj;
		switch (paramMessage.what) {
		case 2001:
			Toast.makeText(this.owner.context, str, 0).show();
			if (!this.owner.bindFlowStarted) {
				this.owner.bindFlowStarted = true;
				this.owner.refresh();
			}
			break;
		case 2002:
			Toast.makeText(this.owner.context, str, 0).show();
			break;
		case 3001:
			Toast.makeText(this.owner.context, str, 0).show();
			if (this.owner.popupWindow != null) {
				if (this.owner.popupWindow.isShowing()) {
					this.owner.popupWindow.dismiss();
				}
				this.owner.popupWindow = null;
			}
			this.owner.gmCenter.checkLogin();
			break;
		case 3002:
			Toast.makeText(this.owner.context, str, 0).show();
			break;
		case 4001:
			Toast.makeText(this.owner.context, str, 0).show();
			if (this.owner.popupWindow != null) {
				if (this.owner.popupWindow.isShowing()) {
					this.owner.popupWindow.dismiss();
				}
				this.owner.popupWindow = null;
			}
			this.owner.gmCenter.checkLogin();
			break;
		case 4002:
			Toast.makeText(this.owner.context, str, 0).show();
			break;
		default:
			break;
		}
	}
}
