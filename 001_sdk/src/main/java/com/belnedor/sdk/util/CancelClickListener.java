/*
 * Handles the later button of the update prompt by closing the dialog and doing nothing else.
 */
package com.belnedor.sdk.util;

import android.content.DialogInterface;

/**
 * 稍后更新的监听
 */
class CancelClickListener implements DialogInterface.OnClickListener {

	final UpdateChecker owner;

	CancelClickListener(UpdateChecker checker) {
		owner = checker;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
