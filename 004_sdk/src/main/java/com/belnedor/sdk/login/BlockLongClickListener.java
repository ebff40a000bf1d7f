/*
 * Long-click listener for PayPanel views that consumes every long press by returning true, so no
 * default long-press action runs.
 */
package com.belnedor.sdk.login;

import android.view.View;
import android.view.View.OnLongClickListener;

class BlockLongClickListener implements OnLongClickListener// 阻塞长按事件
{
	final PayPanel owner;

	BlockLongClickListener(PayPanel payPanel) {
		owner = payPanel;
	}

	public boolean onLongClick(View view) {
		return true;
	}

}
