/*
 * Moves the card back to the top, hides the down-arrow layout and shows the social-login row, then
 * realigns the account dropdown under the account field.
 */
package com.belnedor.sdk.login;

import android.view.View;

class HidePanelClickListener implements View.OnClickListener {
	final LoginPopup owner;

	HidePanelClickListener(LoginPopup owner2) {
		owner = owner2;
	}

	public void onClick(View v) {
		owner.cardParams.topMargin = 0;

		owner.downArrowLayout.setVisibility(8);
		owner.socialLoginLayout.setVisibility(0);
		int[] loc = new int[2];
		owner.accountInput.getLocationInWindow(loc);
		// The dropdown top sits 8dp above the field's bottom edge, e.g. a field at y=300 with
		// height 100 and density 2 gives 384.
		loc[1] = (loc[1] + owner.accountInput.getHeight()) - ((int) (8.0f * owner.density));
		owner.dropdownParams.leftMargin = loc[0];
		owner.dropdownParams.topMargin = loc[1];
	}
}
