/*
 * Click listener that reports result 7001 with empty strings to PayPanel.sendResult on every
 * click.
 */
package com.belnedor.sdk.login;

import android.view.View;
import android.view.View.OnClickListener;

class RetryClickListener implements OnClickListener
{
	final PayPanel owner;

	RetryClickListener(PayPanel payPanel) {
		owner = payPanel;
	}

	public void onClick(View view) {
		owner.sendResult(7001, "", "");
	}

}
