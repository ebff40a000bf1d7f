/*
 * Toggles the country list by its current visibility: a visible list is hidden, and an invisible
 * or gone one is shown.
 */
package com.belnedor.sdk.login;

import android.view.View;

/**
 * Phone register: opens or closes the country list.
 */
class CountryButtonListener implements View.OnClickListener {
	final PhoneRegisterPopup owner;

	CountryButtonListener(PhoneRegisterPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.countryListLayout.getVisibility() == View.VISIBLE)
			owner.hideCountryList();
		else
			owner.showCountryList();
	}
}
