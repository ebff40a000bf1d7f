/*
 * Click listener that calls PayPanel.goBack whenever the attached view is clicked.
 */
package com.belnedor.sdk.login;

import android.view.View;
import android.view.View.OnClickListener;

class CancelClickListener implements OnClickListener
{
	final PayPanel owner;

	CancelClickListener(PayPanel payPanel) {
		owner = payPanel;
	}

	public void onClick(View view) {
		owner.goBack();
	}

}
