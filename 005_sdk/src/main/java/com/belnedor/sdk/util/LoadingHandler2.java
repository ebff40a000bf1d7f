/*
 * Runs LoadingUtil's dialog changes on the looper given at construction. what values other than 0
 * and 2 fall through the switch and are ignored.
 */
package com.belnedor.sdk.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * LoadingUtil's handler on the main thread: 0 shows the loading dialog with the title in obj, 2
 * dismisses it.
 */
final class LoadingHandler2 extends Handler {
	LoadingHandler2(Looper looper) {
		super(looper);
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			LoadingUtil.showDialog((String) msg.obj);
			break;
		case 2:
			// Nulling the static field after dismiss makes a repeated message 2 do nothing.
			if (LoadingUtil.dialog != null) {
				LoadingUtil.dialog.dismiss();
				LoadingUtil.dialog = null;
			}
			break;
		}
	}
}
