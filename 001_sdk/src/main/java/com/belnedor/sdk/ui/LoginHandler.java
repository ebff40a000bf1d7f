/*
 * Runs login results and account picks for the dialog on its handler's thread. Message 1 records
 * the username in GMcenter and tells the listener "1". It then saves the credentials and login
 * type, adds or updates the account in the username_i and password_i lists, and marks the user
 * logged in. It ends by showing a welcome toast and closing the dialog. 2018 fills the form from a
 * picked account; -1 tells the listener "-1", clears the session and shows a failure toast.
 */
package com.belnedor.sdk.ui;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.center.ResourceUtils;
import com.belnedor.sdk.data.PrefsStore;
import com.belnedor.sdk.toast.CustomToast;
import com.belnedor.sdk.util.ToastUtil;

class LoginHandler extends Handler {
		final LoginDialog dialog;

        LoginHandler(LoginDialog loginDialog) {
            this.dialog = loginDialog;
        }

        public void handleMessage(Message message) {
            switch (message.what) {
                case 1: {
                    GMcenter.getInstance(this.dialog.activity).setUsername(this.dialog.accountInput.getText().toString());
                    this.dialog.loginListener.loginSuccessed("1");
                    PrefsStore.saveUserId(this.dialog.activity, this.dialog.accountInput.getText().toString());
                    PrefsStore.savePassword(this.dialog.activity, this.dialog.passwordInput.getText().toString());
                    // Same key and default "1" as in login(), saved as the last used login type.
                    String loginType = PrefsStore.getEntry(this.dialog.activity, this.dialog.accountInput.getText().toString() + "_" + "logintype");
                    if (TextUtils.isEmpty(loginType)) {
                        loginType = "1";
                    }
                    PrefsStore.saveLoginType(this.dialog.activity, loginType);
                    // 1 once the account is already in the saved list
                    int found = 0;
                    int count = 0;
                    if (this.dialog.accounts != null) {
                        count = this.dialog.accounts.size();
                        // Every matching index gets the new password, so duplicate entries stay in
                        // step.
                        for (int j = 0; j < count; ++j) {

                            if (((String) this.dialog.accounts.get(j)).equals(this.dialog.accountInput.getText().toString())) {
                                found = 1;
                                PrefsStore.saveSetting(this.dialog.activity, "password_" + j, this.dialog.passwordInput.getText().toString());
                            }
                        }

                    }
                    // A new account is appended at index count and the count raised; with 2 saved
                    // accounts it becomes username_2 and password_2 and the count becomes 3. A
                    // null list leaves count 0, so it is written at index 0.
                    if (found != 1) {
                        PrefsStore.saveString(this.dialog.activity, "username_" + count, this.dialog.accountInput.getText().toString());
                        PrefsStore.saveSetting(this.dialog.activity, "password_" + count, this.dialog.passwordInput.getText().toString());
                        PrefsStore.saveUserCount(this.dialog.activity, count + 1);
                    }
                    GMcenter.getInstance(this.dialog.activity).setIsLogin(1);
                    // The toast appends the user id just saved, which is the typed account.
                    CustomToast.getInstance(this.dialog.activity).showMessage(ResourceUtils.getStringResource(this.dialog.activity, "game_sdk_win_login_back") + PrefsStore.getUserId(this.dialog.activity));
                    this.dialog.dismissDialog();
                    break;
                }
                case 2018: {
                    this.dialog.selectAccount(message.obj.toString());
                    break;
                }
                case -1: {
                    this.dialog.loginListener.loginSuccessed("-1");
                    PrefsStore.clearSessionId(this.dialog.activity);
                    ToastUtil.show(this.dialog.activity,
                            ResourceUtils.getStringResource(this.dialog.activity,
                                    "game_sdk_win_login_fail"));
                    break;
                }

            }
        }
    }
