/*
 * WeChat login button handler: if the package com.tencent.mm is installed it shows a loading
 * indicator and starts app login with "weixin"; otherwise it toasts that WeChat must be installed
 * first.
 */
package com.belnedor.sdk.ui;

import android.view.View;

import com.belnedor.sdk.util.LoadingUtil;
import com.belnedor.sdk.util.ToastUtil;
import com.belnedor.sdk.util.Utils;

class WeChatClickListener implements View.OnClickListener {
    final LoginDialogFragment owner;

    WeChatClickListener(LoginDialogFragment owner){
        this.owner = owner;
    }

    public void onClick(View v) {
        if (Utils.isInstallApp(owner.activity, "com.tencent.mm")) {
            LoadingUtil.showLoading(owner.activity, "");
            owner.loginViaApp("weixin");
        } else {
            ToastUtil.show(owner.activity,"您还未安装微信，请先安装");
        }
    }
}
