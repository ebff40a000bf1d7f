/*
 * On channel "1151" it cancels the login popup and opens a PayPanel in sinalogin mode watched by
 * SinaLoginDismissListener; other channels only get a toast.
 */
package com.belnedor.sdk.login;

import android.view.View;
import android.widget.Toast;

import com.belnedor.sdk.device.SdkVersion;

class SinaLoginClickListener implements View.OnClickListener {
	final LoginPopup owner;

	SinaLoginClickListener(LoginPopup owner2) {
		owner = owner2;
	}

	public void onClick(View v) {
		// channelCode must be non-null here, since equals is called on it directly.
		if (SdkVersion.channelCode.equals("1151")) {
			
			owner.onCancel();
			new PayPanel(owner.context, "sinalogin", new SinaLoginDismissListener(this));
		}
		else {
			Toast.makeText(owner.context, "谷歌Login", Toast.LENGTH_SHORT).show();
		}
	}
}
