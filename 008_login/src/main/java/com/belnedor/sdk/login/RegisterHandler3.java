/*
 * Handles the phone register popup's results by code. -1112, -1111 and 1 show fixed messages,
 * while 2001 and 2002 show the text carried in obj. 2018 selects a country, and 0 means success.
 * On success, the popup closes, the phone and password are saved, and a new AccountLoginWindow is
 * opened with them. Unknown codes are ignored.
 */
package com.belnedor.sdk.login;

import android.os.Handler;
import android.os.Message;

import com.belnedor.sdk.data.PrefsStore;
import com.belnedor.sdk.util.ToastUtil;

class RegisterHandler3 extends Handler {
    final PhoneRegisterPopup popup;

    RegisterHandler3(PhoneRegisterPopup popup) {
        this.popup = popup;
    }

    @Override
    public void handleMessage(Message msg) {
        // The cast runs for every message, so obj must be a String or null even for codes that
        // never use it.
        String str = (String) msg.obj;
        switch (msg.what) {
            case -1112:
                ToastUtil.show(popup.activity, "该手机号码已经绑定其他账号");
                break;
            case -1111:
                ToastUtil.show(popup.activity, "验证码有误");
                break;
            case 0:
                ToastUtil.show(popup.activity, "注册成功");
                popup.popupWindow.dismiss();
                // The dismissed popup's fields still hold the entered text, which becomes the
                // saved user id and password.
                PrefsStore.saveUserId(popup.activity, popup.phoneInput.getText().toString());
                PrefsStore.savePassword(popup.activity, popup.passwordInput.getText().toString());
                // The new login window gets true, the same phone and password, and the popup's
                // listener and userData.
                new AccountLoginWindow(popup.activity, true, popup.phoneInput.getText().toString(), popup.passwordInput.getText().toString(), popup.listener, popup.userData);
                break;
            case 1:
                ToastUtil.show(popup.activity, "手机号码已经绑定账号,请直接使用手机号码登录");
                break;
            case 2001:
                ToastUtil.show(popup.activity, str);
                break;
            case 2002:
                ToastUtil.show(popup.activity, str);
                break;
            case 2018:
                // obj holds the country's row position as text, the form CountryItemListener
                // sends, for example "2" for the third row.
                popup.selectCountry(msg.obj.toString());
                break;
            default:
                break;
        }
    }
}
