/*
 * Turns numeric message codes into GMcenter listener calls and toasts. Codes -4 and 1 report login
 * success; code 1 also may open the security panel, shows a welcome toast and marks the user
 * logged in. Code -1 reports failure and clears the session, -2 shows a network toast, and 4 and 5
 * report init as "4" and "1".
 */
package com.belnedor.sdk.center;

import android.os.Handler;
import android.os.Message;

import com.belnedor.sdk.widget.MessageToast;
import com.belnedor.sdk.ui.AccountSecurityPanel;
import com.belnedor.sdk.util.Utils;
import com.belnedor.sdk.util.StringUtil;
import com.belnedor.sdk.util.ToastUtil;

class MessageHandler extends Handler {
	final GMcenter center;

	MessageHandler(GMcenter mcenter) {
		this.center = mcenter;
	}

	@Override
	public void handleMessage(android.os.Message msg) {
		Utils.E("mHandle " + msg.what);

		switch (msg.what) {
		case -4:
			if (center.loginListener != null)
			{
				center.loginListener.loginSuccessed("1");
			}
			break;
			
			//登录成功
		case 1:
			// With no ISNOTIPS value, the panel opens only when getIsCheck is 0, or when
			// getIsShiming is 0 and getIsOpenShiming exceeds 1; otherwise any value other than "1"
			// opens it.
			if (StringUtil.isEmpty(center.ISNOTIPS)) {
				int bindMobile = GMcenter.configInfo.getIsCheck();
				int bindEmail = GMcenter.configInfo.getIsShiming();
				if (bindMobile == 0 || (bindEmail == 0 && GMcenter.configInfo.getIsOpenShiming() > 1))
					try {
						new AccountSecurityPanel(center.mActivity);
					} catch (Exception e) {
					}
			} else if (!(center.ISNOTIPS.equals("1"))) {
				try {
					new AccountSecurityPanel(center.mActivity);
				} catch (Exception e) {
				}
			}
			// msg.obj must be non-null; its text follows the greeting.
			MessageToast.getInstance(GMcenter.mContext).showMessage("欢迎回来,\r\n" + msg.obj.toString());
			if (center.loginListener != null)
			{
				center.loginListener.loginSuccessed("1");
			}
			center.setIsLogin(1);
			break;
			//登录失败
		case -1:
			if (center.loginListener != null)
			{
				center.loginListener.loginSuccessed("-1");
			}
			ToastUtil.show(GMcenter.mContext, "账号或密码有误");
			center.clearSessionId();
			break;
		case -2:
			ToastUtil.show(GMcenter.mContext, "网络连接失败");
			break;
		case 4:
			if (center.initListener != null)
			{
				center.initListener.initSuccessed("4");
			}
			break;
		case 5:
			if (center.initListener != null)
			{
				center.initListener.initSuccessed("1");
			}
			break;
		default:
			break;
		}
	}
}
