/*
 * Handles the register dialog's back button by dismissing the dialog and then calling checkLogin
 * on the fragment's center, which is set in onActivityCreated.
 */
package com.belnedor.sdk.ui;

import android.view.View;
import android.view.View.OnClickListener;

class RegisterCloseClickListener implements OnClickListener {

	final RegisterDialogFragment parent;
	RegisterCloseClickListener(RegisterDialogFragment parent) {
		this.parent = parent;
	}

	public void onClick(View v) {
		parent.closeDialog();
		parent.center.checkLogin();
	}}
