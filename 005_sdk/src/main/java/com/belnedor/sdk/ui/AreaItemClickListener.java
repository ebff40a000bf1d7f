/*
 * Turns a tap on an area list row into message 2018 on the register dialog's handler, carrying the
 * row id as a string, which the handler parses back into an index into the area lists.
 */
package com.belnedor.sdk.ui;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

class AreaItemClickListener implements AdapterView.OnItemClickListener {
    final PhoneRegisterDialog dialog;

    AreaItemClickListener(PhoneRegisterDialog dialog) {
        this.dialog = dialog;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Message msg = new Message();
        msg.what = 2018;
        msg.obj = id + "";
        this.dialog.handler.sendMessage(msg);
    }
}
