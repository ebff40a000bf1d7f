/*
 * Turns a tap on a saved-account row into message 2018 carrying the row's text, which LoginHandler
 * answers by calling fillAccount on the popup.
 */
package com.belnedor.sdk.login;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class AccountItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {
	final LoginPopup owner;

	AccountItemClickListener(LoginPopup owner2) {
		owner = owner2;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Each row view must be a TextView, or this cast throws.
		CharSequence itemValue = ((TextView) view).getText();
		Message msg = new Message();
		msg.what = 2018;
		msg.obj = itemValue.toString();
		owner.handler.sendMessage(msg);
	}
}
