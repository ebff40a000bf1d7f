/*
 * Handles the register tap on the account login window. With the close-register flag at 1, the
 * window stays open and a message is shown. Otherwise the window is dismissed, and a register
 * screen is built from its activity, login listener and config. The phone-register flag chooses
 * the screen: 1 builds a PhoneRegisterPopup, and any other value builds a RegisterDialog3. Nothing
 * is called on the new objects, so anything they show comes from their constructors.
 */
package com.belnedor.sdk.login;

import com.belnedor.sdk.register.RegisterDialog3;

import android.view.View;
import android.view.View.OnClickListener;

import com.belnedor.sdk.util.ToastUtil;

class RegisterClickListener4 implements OnClickListener {
    final AccountLoginWindow owner;

    RegisterClickListener4(AccountLoginWindow window) {
        owner = window;
    }

    @Override
    public void onClick(View v) {
        // The dismiss uses the same flag test as the branch below, so the login window closes only
        // when registration goes ahead.
        if (owner.loginConfig.getCloseReg() != 1) {
            owner.popupWindow.dismiss();
        }

        boolean shouldUpdate = owner.loginConfig
                .getCloseReg() == 1 ;
        if(shouldUpdate){
            ToastUtil.show(owner.activity,
                    "抱歉,您当前版本不支持注册，请安装最新版或联系客服");
        }else{
            if (owner.loginConfig.getPhoneRegister() == 1) {
                @SuppressWarnings("unused")
                PhoneRegisterPopup passwordPopup = new PhoneRegisterPopup(
                        owner.activity,
                        owner.loginListener,
                        owner.loginConfig);

            } else {
                @SuppressWarnings("unused")
                RegisterDialog3 registerPopup = new RegisterDialog3(
                        owner.activity,
                        owner.loginListener,
                        owner.loginConfig);
            }
        }
    }
}
