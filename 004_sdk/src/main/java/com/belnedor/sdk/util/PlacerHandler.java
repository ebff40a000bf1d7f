/*
 * The no-argument Handler constructor binds it to the looper of the thread that creates it;
 * messages other than 200 are ignored.
 */
package com.belnedor.sdk.util;

import android.os.Handler;
import android.os.Message;

/** Shows the toolbar again once its config reply (200) is in, so the icon shows the unread letters. */
class PlacerHandler extends Handler {
	final ToolBarPlacer placer;

	PlacerHandler(ToolBarPlacer placer) {
		this.placer = placer;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 200) {
			placer.show();
		}
	}
}
