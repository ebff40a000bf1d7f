/*
 * Handler for the toolbar's config fetch: message 200, sent by ConfigFetcher once the config
 * arrives, builds the buttons on the handler's thread, and all other codes are ignored.
 */
package com.belnedor.sdk.center;

import android.os.Handler;
import android.os.Message;

class ToolbarHandler extends Handler {
	final ToolbarView owner;

	ToolbarHandler(final ToolbarView owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void handleMessage(final Message msg) {
		switch (msg.what) {
		case 200: {
			owner.initButtons();
		}
			break;
		}
	}
}
