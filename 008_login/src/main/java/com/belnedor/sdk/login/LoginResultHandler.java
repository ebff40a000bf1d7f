/*
 * Completes a login on the thread that owns the handler, acting on messages from
 * AccountLoginWindow: 1 for success, -1 for failure, and 2018 to fill in an account. On success it
 * reads the current field text, reports success, stores the id, password and login type, and adds
 * or updates the account in the indexed username_i/password_i list. It then closes the popup and
 * may construct the account-security prompt.
 */
package com.belnedor.sdk.login;

import com.belnedor.sdk.register.AccountSecurityPopup;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.data.PrefsStore;
import com.belnedor.sdk.toast.CustomToast;
import com.belnedor.sdk.util.ToastUtil;

class LoginResultHandler extends Handler {
    final AccountLoginWindow owner;

    LoginResultHandler(AccountLoginWindow window) {
        // The default Handler constructor binds this handler to the looper of the thread that
        // creates the window.
        super();
        owner = window;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 登录成功
            case 1:
                // The name and password come from the fields as they are when the message is
                // handled, not from msg.obj.
                GMcenter.getInstance(
                        owner.activity).setUsername(
                        owner.accountEdit.getText()
                                .toString());
                owner.loginListener.loginSuccessed("1");
                PrefsStore.saveUserId(
                        owner.activity,
                        owner.accountEdit.getText()
                                .toString());
                PrefsStore.savePassword(
                        owner.activity,
                        owner.passwordEdit.getText()
                                .toString());

                //获取账号对应的登录方式
                String loginType = PrefsStore.getSetting(
                        owner.activity,owner.accountEdit.getText()
                                .toString()+"_"+"logintype");
                // An account with no stored login type is saved as type "1".
                if(TextUtils.isEmpty(loginType)){
                    loginType = "1";
                }
                // 保存账号的登录方式，缺省为传统登录
                PrefsStore.saveLoginType(owner.activity,loginType);

                boolean isExistUser = false;
                int saveindex = 0;
                // saveindex ends equal to the list size, so a new account is appended at the next
                // index. With three saved accounts, a new one is written as "username_3" and
                // "password_3" and the count becomes 4. Every matching index gets the new
                // password.
                if (owner.savedAccounts != null) {
                    saveindex = owner.savedAccounts.size();
                    for (int i = 0; i < saveindex; i++) {
                        if (owner.savedAccounts.get(i)
                                .equals(owner.accountEdit
                                        .getText()
                                        .toString())) {
                            isExistUser = true;
                            PrefsStore
                                    .saveString(owner.activity,
                                            "password_"
                                                    + i,
                                            owner.passwordEdit
                                                    .getText()
                                                    .toString());
                        }
                    }
                }
                // savedAccounts in memory is not updated, so a second success for the same new
                // account in this window rewrites index 3 and keeps the count at 4.
                if (!isExistUser) {
                    PrefsStore
                            .saveString(owner.activity,
                                    "username_"
                                            + saveindex,
                                    owner.accountEdit
                                            .getText()
                                            .toString());
                    PrefsStore
                            .saveString(owner.activity,
                                    "password_"
                                            + saveindex,
                                    owner.passwordEdit
                                            .getText()
                                            .toString());
                    PrefsStore
                            .saveUserCount(owner.activity,
                                    saveindex
                                            + 1);
                }
                GMcenter.getInstance(owner.activity)
                        .setIsLogin(1);
                CustomToast.getInstance(owner.activity)
                        .showMessage("欢迎回来,\r\n"
                                + PrefsStore
                                .getUserId(owner.activity));

                // 关闭登录框
                if (owner.popupWindow != null) {
                    owner.popupWindow.dismiss();
                }

                String type=GMcenter.getInstance(
                        owner.activity).getISNOTIPS();
                // With no ISNOTIPS value, the prompt appears when isCheck is 0, or when isShiming
                // is 0 and isOpenShiming is above 1. Otherwise it appears unless the value is "1".
                if(type ==null){
                    int badgeStatus=owner.loginConfig.getIsCheck();
                    int userAuth = owner
                            .loginConfig
                            .getIsShiming();
                    if (badgeStatus==0
                            || (userAuth==0 && owner.loginConfig.getIsOpenShiming() > 1)) {
                        // The popup is only constructed; the local reference is not used
                        // afterwards.
                        @SuppressWarnings("unused")
                        AccountSecurityPopup dialog = new AccountSecurityPopup(
                                owner.activity);
                    }
                }else{
                    if(!type.equals("1")){
                        @SuppressWarnings("unused")
                        AccountSecurityPopup dialog = new AccountSecurityPopup(
                                owner.activity);
                    }
                }

                break;
            // 错误
            case -1:
                // Failure is reported through loginSuccessed with "-1", and the stored session id
                // is cleared.
                owner.loginListener.loginSuccessed("-1");
                PrefsStore.clearSessionId(owner.activity);
                ToastUtil.show(owner.activity, "账号或密码有误");
                break;
            case 2018:
                // This case expects msg.obj to hold the account name; a null obj would throw here.
                owner.fillAccount(msg.obj.toString());
                break;

            default:
                break;

        }
    }
}
