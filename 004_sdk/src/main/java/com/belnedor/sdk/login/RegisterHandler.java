/*
 * Handles the messages that handleResponse posts: 0 means success and 1 means the user name is
 * taken; other values are ignored. It runs on the looper the dialog's handler was bound to, which
 * allows UI calls here.
 */
package com.belnedor.sdk.login;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.belnedor.sdk.util.DisplayUtils;

class RegisterHandler extends Handler {

	final RegisterDialog dialog;

	RegisterHandler(RegisterDialog dialog) {
		this.dialog = dialog;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			DisplayUtils.getInstance().showToast(dialog.context, "\u6ce8\u518c\u6210\u529f");
			dialog.popupWindow.dismiss();
			// The EditTexts outlive the dismissed popup, so their text can still be read here; the
			// same pair is saved and passed to the new LoginPopup.
			SharedPreferences sp = dialog.context.getSharedPreferences("abc", 0);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("u", dialog.usernameInput.getText().toString());
			editor.putString("p", dialog.passwordInput.getText().toString());
			editor.commit();
			new LoginPopup(dialog.context, true, dialog.usernameInput.getText().toString(), dialog.passwordInput.getText().toString(), dialog.loginListener, dialog.gameInfo);
			break;
		case 1:
			DisplayUtils.getInstance().showToast(dialog.context, "\u7528\u6237\u540d\u5df2\u7ecf\u5b58\u5728");
			break;
		default:
			break;
		}
	}
}
