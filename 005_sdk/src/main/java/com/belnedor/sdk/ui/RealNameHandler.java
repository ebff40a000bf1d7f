/*
 * Turns the dialog's message codes into user feedback on the handler's thread. Codes 0, 4, 5 and 6
 * only show toasts, while 200 shows a success toast, dismisses the popup and reports 1 to the
 * listener; unknown codes are ignored.
 */
package com.belnedor.sdk.ui;

import android.os.Handler;
import android.os.Message;

import com.belnedor.sdk.util.ToastUtil;

class RealNameHandler extends Handler {
	final RealNameDialog owner;

	RealNameHandler(RealNameDialog paramRealNameDialog) {
		this.owner = paramRealNameDialog;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 4:
			ToastUtil.show(owner.activity, "请填写正确的真实姓名");
			break;
		case 5:
			ToastUtil.show(owner.activity, "请填写正确的身份证号");
			break;
		case 6:
			ToastUtil.show(owner.activity,
					"根据文化部规避,必须实名认证才能进入游戏,请先实名认证");
			break;
		case 0:
			ToastUtil.show(owner.activity, "真实姓名或身份证号有误");
			break;
		case 200:
			ToastUtil.show(owner.activity, "实名认证成功");
			owner.popupWindow.dismiss();
			owner.listener.OnSettingComplete(1);
			break;
		}

	}
}
