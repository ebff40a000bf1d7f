/*
 * Runs UpdateChecker's UI steps on the Looper thread it was created on: refreshing progress,
 * closing the dialog before installing, and showing the network-failure toast.
 */
package com.belnedor.sdk.util;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler{
	final UpdateChecker owner;
	UpdateHandler(UpdateChecker updater){
		owner = updater;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			owner.progressBar.setProgress(owner.progress);
			owner.progressText.setText(owner.progress+"%");
			break;
		case 2:
			owner.progressDialog.dismiss();
			owner.installApk();
			break;
		case 3:
			owner.promptUpdate();
			break;
		case -2:
			ToastUtil.show(owner.context, "网络连接失败");
			
			break;
		}

	}
	
}
