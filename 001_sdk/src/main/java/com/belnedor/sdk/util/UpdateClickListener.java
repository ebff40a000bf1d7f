/*
 * Handles the update button of the prompt by closing the dialog and then calling the checker's
 * startDownload.
 */
package com.belnedor.sdk.util;

import android.content.DialogInterface;

/**
 * 更新监听
 */
class UpdateClickListener implements DialogInterface.OnClickListener {

	final UpdateChecker owner;

	UpdateClickListener(UpdateChecker checker) {
		owner = checker;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.startDownload();
	}
}
