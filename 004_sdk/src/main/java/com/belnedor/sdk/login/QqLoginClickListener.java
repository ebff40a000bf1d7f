/*
 * On channel "1151" it cancels the login popup and opens a PayPanel in qqlogin mode watched by
 * QqLoginDismissListener; other channels only get a toast.
 */
package com.belnedor.sdk.login;

import android.view.View;
import android.widget.Toast;

import com.belnedor.sdk.device.SdkVersion;

class QqLoginClickListener implements View.OnClickListener {
	final LoginPopup owner;

	QqLoginClickListener(LoginPopup owner2) {
		owner = owner2;
	}

	public void onClick(View v) {
		// An unset channel code takes the toast branch.
		if (SdkVersion.channelCode != null && SdkVersion.channelCode.equals("1151")) {
			
			 owner.onCancel();
			new PayPanel(owner.context, "qqlogin", new QqLoginDismissListener(this));
		}
		else {
			Toast.makeText(owner.context, "facebook脸书", Toast.LENGTH_SHORT).show();
		}
		
	}

}
