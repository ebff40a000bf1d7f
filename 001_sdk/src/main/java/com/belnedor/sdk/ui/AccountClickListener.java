/*
 * Turns a tap on a saved-account row into message 2018 carrying that row's name, which the
 * dialog's handler passes to selectAccount; position indexes dialog.accounts, so the list must
 * match the adapter's order.
 */
package com.belnedor.sdk.ui;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

class AccountClickListener implements AdapterView.OnItemClickListener {
        final LoginDialog dialog;

        AccountClickListener(LoginDialog loginDialog) {
            this.dialog = loginDialog;
        }

        public void onItemClick(AdapterView adapterView, View view, int position,
                                long id) {
            String account = (String) this.dialog.accounts.get(position);
            Message message = new Message();
            message.what = 2018;
            message.obj = account.toString();
            this.dialog.handler.sendMessage(message);
        }
    }
