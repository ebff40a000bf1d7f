/*
 * The no-argument Handler binds to the looper of the thread that creates it, so initItems runs on
 * that thread; any code other than 200 is ignored.
 */
package com.belnedor.sdk.center;

import android.os.Handler;
import android.os.Message;

/** Builds ToolbarView2's items once its config reply (200) is in. */
class ToolbarMessageHandler extends Handler {
	final ToolbarView2 owner;

	ToolbarMessageHandler(final ToolbarView2 owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void handleMessage(final Message msg) {
		switch (msg.what) {
		case 200:
			owner.initItems();
			break;
		}
	}
}
