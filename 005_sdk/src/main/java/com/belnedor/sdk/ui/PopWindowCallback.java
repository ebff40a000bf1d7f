/*
 * Handles back and close from the real-name popup frame. When the config flag equals 2, both only
 * post message 6, whose toast keeps the popup open; otherwise both dismiss it, and only close
 * reports 2 to the listener.
 */
package com.belnedor.sdk.ui;

import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.listener.DialogListener;

class PopWindowCallback implements DialogListener {
	final RealNameDialog owner;

	PopWindowCallback(RealNameDialog paramRealNameDialog) {
		this.owner = paramRealNameDialog;
	}

	@Override
	public void onBack() {
		if (GMcenter.getConfigInfo().getIsOpenShiming() == 2) {
			// 强制实名认证
			this.owner.handler.sendMessage(this.owner.handler.obtainMessage(6));
		} else {
			this.owner.popupWindow.dismiss();
		}

	}
	
	@Override
	public void onClose() {
		if (GMcenter.getConfigInfo().getIsOpenShiming() == 2) { 
			this.owner.handler.sendMessage(this.owner.handler.obtainMessage(6));
		} else {
			this.owner.popupWindow.dismiss();
			this.owner.listener.OnSettingComplete(2);
		}
	}
}
