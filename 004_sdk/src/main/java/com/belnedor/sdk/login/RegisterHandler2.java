/*
 * Acts on result messages on its Looper's thread, showing toasts for failures and, on success,
 * storing the credentials and opening a LoginPopup.
 */
package com.belnedor.sdk.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.belnedor.sdk.util.DisplayUtils;

class RegisterHandler2 extends Handler {
	final RegisterDialog2 dialog;

	RegisterHandler2(RegisterDialog2 dialog) {
		this.dialog = dialog;
	}

	public void handleMessage(Message msg) {
		// obj is a String only for 2001 and 2002; messages from handleResponse carry null here.
		String text = (String) msg.obj;
		switch (msg.what) {
		case -1112:
			Toast.makeText(dialog.context, "该手机号码已经绑定其他账号",
					Toast.LENGTH_SHORT).show();
			break;
		case -1111:
			Toast.makeText(dialog.context, "验证码有误", Toast.LENGTH_SHORT)
					.show();
			break;
		case 0:
			// 注册成功
			DisplayUtils.getInstance().showToast(dialog.context, "注册成功");
			dialog.popup.dismiss();
			// The phone and password are stored as u and p in the private preferences file abc
			// with a synchronous commit, before LoginPopup is built with the same values.
			SharedPreferences sp = dialog.context.getSharedPreferences("abc", Context.MODE_PRIVATE);
			Editor editor = sp.edit();
			editor.putString("u", dialog.phoneInput.getText().toString());
			editor.putString("p",dialog.passwordInput.getText().toString());
			editor.commit();
			// Constructing LoginPopup is enough; the instance is not kept.
			new LoginPopup(dialog.context, true, dialog.phoneInput
					.getText().toString(), dialog.passwordInput
					.getText().toString(), dialog.loginListener,
					dialog.gameInfo);
			break;
		case 1:
			DisplayUtils.getInstance().showToast(dialog.context, "用户名已经存在");
			break;
		case 2001:// 发送验证码成功
			Toast.makeText(dialog.context, text, Toast.LENGTH_SHORT).show();
			// Only ever moves codeSent from false to true.
			if (dialog.codeSent == false) {
				dialog.codeSent = true;
			}
			break;
		case 2002:// 发送验证码失败
			Toast.makeText(dialog.context, text, Toast.LENGTH_SHORT).show();
			break;
		}
	}

}
