/*
 * Turns numeric status codes posted to GMcenter's handler into login and init callbacks and
 * toasts. Codes -4 and 1 report "1" to loginListener. Code -1 reports "-1", shows the
 * login-failure string and clears the session. Code -2 only shows a network-failure toast. Codes 4
 * and 5 set GMcenter.isInitSuccess to false or true and report "4" or "1" to initListener. A null
 * listener is skipped, and unknown codes are ignored.
 */
package com.belnedor.sdk.center;

import android.os.Handler;
import android.os.Message;

import com.belnedor.sdk.toast.CustomToast;
import com.belnedor.sdk.util.ToastUtil;
import com.belnedor.sdk.util.Utils;

class CenterMessageHandler extends Handler {

    final GMcenter center;

    CenterMessageHandler(GMcenter mcenter) {
        this.center = mcenter;
    }

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
        Utils.E("mHandle " + msg.what);
        switch (msg.what) {
            case -4:
                if (this.center.loginListener != null) {
                    this.center.loginListener.loginSuccessed("1");
                }
                return;
            case -2:
                ToastUtil.show(GMcenter.mContext, "网络连接失败");
                return;
            case -1:
                if (this.center.loginListener != null) {
                    this.center.loginListener.loginSuccessed("-1");
                }
                ToastUtil.show(GMcenter.mContext, ResourceUtils.getStringResource(GMcenter.mContext, "game_sdk_win_login_fail"));
                this.center.clearSessionId();
                return;
            case 1:
                boolean needIpShow = false;
                // With ISNOTIPS null, ConfigInfo decides: a non-zero login status, a show-IP
                // status of 0 and more than one server give true, so 1, 0 and 2 servers yields
                // true. Otherwise any ISNOTIPS value other than "1" gives true.
                if (this.center.ISNOTIPS == null) {
                    int loginStatus = GMcenter.configInfo.getLoginStatus();
                    int IsShowIp = GMcenter.configInfo.getShowIpStatus();
                    if (loginStatus != 0 && IsShowIp == 0 && GMcenter.configInfo.getServerCount() > 1) {
                        needIpShow = true;
                    }
                } else if (!this.center.ISNOTIPS.equals("1")) {
                    needIpShow = true;
                }
                // msg.obj must be non-null, because its text is appended to the
                // game_sdk_win_login_back string.
                CustomToast.getInstance(GMcenter.mContext).showMessage(String.valueOf(ResourceUtils.getStringResource(GMcenter.mContext, "game_sdk_win_login_back")) + msg.obj.toString());
                if (this.center.loginListener != null) {
                    this.center.loginListener.loginSuccessed("1");
                }
                // setIsLogin(1) runs after the listener call, so a listener that reads getIsLogin
                // still sees the value from before this message.
                this.center.setIsLogin(1);
                return;
            case 4:
                GMcenter.isInitSuccess = false;
                if (this.center.initListener != null) {
                    this.center.initListener.initSuccessed("4");
                    return;
                }
                return;
            case 5:
                GMcenter.isInitSuccess = true;
                if (this.center.initListener != null) {
                    this.center.initListener.initSuccessed("1");
                    return;
                }
                return;
            default:
                return;
        }
    }
}
