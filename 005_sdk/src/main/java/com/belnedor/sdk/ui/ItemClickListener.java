/*
 * Turns a list item tap into message 2018 on the bind-phone dialog's handler, carrying the tapped
 * row id as a decimal string; row id 3 becomes "3".
 */
package com.belnedor.sdk.ui;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final BindPhoneDialogFragment owner;

    ItemClickListener(BindPhoneDialogFragment param) {
        super();
        owner = param;
    }

    public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
        Message msg = new Message();
        msg.what = 2018;
        msg.obj = arg3 + "";
        owner.handler.sendMessage(msg);
    }
}
