/*
 * Turns a tap on an account-list row into a message for the login window's handler, so the chosen
 * name is dealt with through that handler's queue rather than inside the list callback.
 */
package com.belnedor.sdk.login;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

/**
 * Forwards the tapped account name to the window's handler as message 2018.
 */
class AccountItemClickListener2 implements AdapterView.OnItemClickListener {

    final AccountLoginWindow window;

    AccountItemClickListener2(AccountLoginWindow window) {
        this.window = window;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        Message m = new Message();
        // 2018 is the code the receiving handler must match; the row's text travels as a String in
        // obj.
        m.what = 2018;
        // Assumes the row view is a TextView; any other view type throws ClassCastException.
        m.obj = ((TextView) view).getText().toString();
        this.window.handler.sendMessage(m);
    }
}
