package com.belnedor.sdk.login;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.data.AccountStore;
import com.belnedor.sdk.notice.NoticeView;
import com.belnedor.sdk.util.ToastUtil;

class LoginResultHandler extends Handler {
    final AccountLoginWindow owner;

    LoginResultHandler(AccountLoginWindow window) {
        super();
        owner = window;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 登录成功
            case 1:
                GMcenter.getInstance(
                        owner.activity).setUsername(
                        owner.accountEdit.getText()
                                .toString());
                owner.loginListener.loginSuccessed("1");
                AccountStore.saveUsername(
                        owner.activity,
                        owner.accountEdit.getText()
                                .toString());
                AccountStore.savePassword(
                        owner.activity,
                        owner.passwordEdit.getText()
                                .toString());

                //获取账号对应的登录方式
                String loginType = AccountStore.getLoginType(
                        owner.activity,owner.accountEdit.getText()
                                .toString()+"_"+"logintype");
                if(TextUtils.isEmpty(loginType)){
                    loginType = "1";
                }
                // 保存账号的登录方式，缺省为传统登录
                AccountStore.saveLoginType(owner.activity,loginType);

                boolean isExistUser = false;
                int saveindex = 0;
                if (owner.savedAccounts != null) {
                    saveindex = owner.savedAccounts.size();
                    for (int i = 0; i < saveindex; i++) {
                        if (owner.savedAccounts.get(i)
                                .equals(owner.accountEdit
                                        .getText()
                                        .toString())) {
                            isExistUser = true;
                            AccountStore
                                    .setSavedPassword(owner.activity,
                                            "password_"
                                                    + i,
                                            owner.passwordEdit
                                                    .getText()
                                                    .toString());
                        }
                    }
                }
                if (!isExistUser) {
                    AccountStore
                            .setSavedUsername(owner.activity,
                                    "username_"
                                            + saveindex,
                                    owner.accountEdit
                                            .getText()
                                            .toString());
                    AccountStore
                            .setSavedPassword(owner.activity,
                                    "password_"
                                            + saveindex,
                                    owner.passwordEdit
                                            .getText()
                                            .toString());
                    AccountStore
                            .setAccountCount(owner.activity,
                                    saveindex
                                            + 1);
                }
                GMcenter.getInstance(owner.activity)
                        .setIsLogin(1);
                NoticeView.getInstance(owner.activity)
                        .show("欢迎回来,\r\n"
                                + AccountStore
                                .getUsername(owner.activity));

                // 关闭登录框
                if (owner.popupWindow != null) {
                    owner.popupWindow.dismiss();
                }

                String type=GMcenter.getInstance(
                        owner.activity).getISNOTIPS();
                if(type ==null){
                    int badgeStatus=owner.loginConfig.getBadgeStatus();
                    int userAuth = owner
                            .loginConfig
                            .getUserAuth();
                    if (badgeStatus==0
                            || (userAuth==0 && owner.loginConfig.getAuthSwitch() > 1)) {
                        @SuppressWarnings("unused")
                        LoginNoticeDialog dialog = new LoginNoticeDialog(
                                owner.activity);
                    }
                }else{
                    if(!type.equals("1")){
                        @SuppressWarnings("unused")
                        LoginNoticeDialog dialog = new LoginNoticeDialog(
                                owner.activity);
                    }
                }

                break;
            // 错误
            case -1:
                owner.loginListener.loginSuccessed("-1");
                AccountStore.clearLoginInfo(owner.activity);
                ToastUtil.show(owner.activity, "账号或密码有误");
                break;
            case 2018:
                owner.fillAccount(msg.obj.toString());
                break;

            default:
                break;

        }
    }
}
