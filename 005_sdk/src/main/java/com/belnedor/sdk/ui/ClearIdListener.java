/*
 * Click handler for the ID clear button: it empties the ID field, which makes IdTextWatcher hide
 * the button, and restores the hint.
 */
package com.belnedor.sdk.ui;

import android.view.View;
import android.widget.EditText;

class ClearIdListener implements View.OnClickListener {
	final RealNameDialog owner;

	ClearIdListener(RealNameDialog paramRealNameDialog) {
		this.owner = paramRealNameDialog;
	}

	public void onClick(View paramView) {
		final EditText localEditText = this.owner.idInput;
		localEditText.setText("");
		localEditText.setHint("请输入身份证号");
	}
}
