/*
 * Passes the tapped country's list position, as decimal text, to the popup's sendToHandler with
 * code 2018.
 */
package com.belnedor.sdk.login;

import android.view.View;
import android.widget.AdapterView;

/**
 * Phone register: a picked country goes to the handler (2018, its row).
 */
class CountryItemListener implements AdapterView.OnItemClickListener {
	final PhoneRegisterPopup owner;

	CountryItemListener(PhoneRegisterPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only the position is sent, so the receiver must read the row from the same list order;
		// the third row sends "2".
		owner.sendToHandler(2018, String.valueOf(position));
	}
}
