/*
 * Handles the close icon of a WebDialog: QQ or Weibo login pages trigger a login check, and any
 * other page notifies the pay listener if one is registered.
 */
package com.belnedor.sdk.ui;

import android.view.View;

import com.belnedor.sdk.center.GMcenter;

/**
 * 关闭按钮点击事件
 */
class DismissClickListener implements View.OnClickListener {

    final WebDialog dialog;

    DismissClickListener(WebDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if(dialog.type.equals("qqlogin")|| dialog.type.equals("sinalogin")){//QQ或者新浪登陆时，检查登录
            dialog.gmCenter.checkLogin();
        }else {
            if(GMcenter.getPayListener()!=null){
                GMcenter.getPayListener().payGoBack();
            }
        }
        // Runs on every branch, after the callback, so the dialog closes even when no pay listener
        // exists.
        dialog.dismissDialog();
    }
}
