/*
 * Click handler for the name clear button: it empties the name field and restores its real-name
 * hint, and NameTextWatcher then hides the button.
 */
package com.belnedor.sdk.ui;

import android.view.View;
import android.widget.EditText;

class ClearNameListener implements View.OnClickListener {
	final RealNameDialog owner;

	ClearNameListener(RealNameDialog paramRealNameDialog) {
		this.owner = paramRealNameDialog;
	}

	public void onClick(View paramView)
    {
    	  final EditText localEditText = this.owner.nameInput;
      localEditText.setText("");
      localEditText.setHint("请输入真实姓名");
    }
}
