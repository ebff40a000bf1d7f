/*
 * Runs the register dialog's UI reactions on the handler's thread: a toast for each outcome code,
 * area selection for 2018, and on success it stores the credentials and opens the login dialog.
 */
package com.belnedor.sdk.ui;

import android.os.Handler;
import android.os.Message;

import com.belnedor.sdk.data.SessionStore;
import com.belnedor.sdk.util.ToastUtil;

class RegisterHandler3 extends Handler {
    final PhoneRegisterDialog dialog;

    RegisterHandler3(PhoneRegisterDialog dialog) {
        this.dialog = dialog;
    }

    public void handleMessage(Message msg) {
        // The cast runs before the switch, so every message must carry a String or null in obj;
        // 2018 qualifies because AreaItemClickListener sends a string.
        String msgStr = (String) msg.obj;
        switch (msg.what) {
            case -1112:
                ToastUtil.show(this.dialog.activity, "该手机号码已经绑定其他账号");
                break;
            case -1111:
                ToastUtil.show(this.dialog.activity, "");
                break;
            // Code 0 is registration success: the untrimmed phone and password text is saved
            // through SessionStore, a LoginDialogFragment is opened with true as its first
            // argument, and this dialog closes.
            case 0:
                ToastUtil.show(this.dialog.activity, "");
                SessionStore.saveUsername(this.dialog.activity, this.dialog.phoneEdit.getText().toString());
                SessionStore.savePassword(this.dialog.activity, this.dialog.passwordEdit.getText().toString());

                (new LoginDialogFragment(true, this.dialog.loginListener, this.dialog.accountData)).show(this.dialog.activity.getFragmentManager());
                this.dialog.close();
                break;
            // Code 1 comes from server codes -1 and -3 in handleRegisterResponse.
            case 1:
                ToastUtil.show(this.dialog.activity, "手机号码已经绑定账号,请直接使用手机号码登录");
                break;
            case 2001:
                ToastUtil.show(this.dialog.activity, msgStr);
                break;
            case 2002:
                ToastUtil.show(this.dialog.activity, msgStr);
                break;
            case 2018:
                this.dialog.selectArea(msg.obj.toString());
        }

    }
}
