/*
 * Reads the name and ID inputs at the moment of each click and hands them to RealNameDialog.submit
 * in that order.
 */
package com.belnedor.sdk.ui;

import android.view.View;

/**
 * Passes both fields trimmed; submit does all validation.
 */
class SubmitClickListener3 implements View.OnClickListener {
	final RealNameDialog owner;

	SubmitClickListener3(RealNameDialog paramRealNameDialog) {
		this.owner = paramRealNameDialog;
	}

	public void onClick(View paramView) {
		this.owner.submit(this.owner.nameInput.getText().toString().trim(),
				this.owner.idInput.getText().toString().trim());
	}
}
