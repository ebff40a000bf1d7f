package com.belnedor.sdk.util;

import android.content.DialogInterface;

/**
 * 取消下载的监听
 */
class SkipClickListener implements DialogInterface.OnClickListener {

	final UpdateChecker owner;

	SkipClickListener(UpdateChecker checker) {
		owner = checker;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.cancelled = true;
	}
}
