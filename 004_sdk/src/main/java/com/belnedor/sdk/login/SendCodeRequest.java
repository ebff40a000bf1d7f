/*
 * Background task that asks the server to send a verification code to the entered phone number.
 * The reply is decoded with JsonUtil, and code 1 posts message 2001 to the dialog with the number
 * in its text. Every other outcome resets lastCodeTime to -1 so the user may ask again at once;
 * only some of them also post 2002.
 */
package com.belnedor.sdk.login;

import com.belnedor.sdk.util.JsonUtil;
import com.belnedor.sdk.request.HttpClient;
import com.belnedor.sdk.request.NameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class SendCodeRequest implements Runnable {
	final RegisterDialog2 dialog;

	SendCodeRequest(RegisterDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		// 做一次网络请求.
		HttpClient client = new HttpClient(); // 设置网络连接
		List list = new ArrayList(); // 请求参数
		NameValuePair name = new NameValuePair("ac", "checkcode");
		NameValuePair username = new NameValuePair("username", dialog.phoneInput
				.getText().toString());
		// The phone number is sent as both username and email.
		NameValuePair mail = new NameValuePair("email", dialog.phoneInput
				.getText().toString());
		NameValuePair type = new NameValuePair("type", "3");

		list.add(name);
		list.add(username);
		list.add(mail);
		list.add(type);

		try {
			String response = client.post("http://api.gamesdk.example//sdkapi.php",
					list);
			response = JsonUtil.deobfuscate(response);
			if (response != null) {
				JSONObject object;
				try {
					object = new JSONObject(response);
					// Only code 1 counts as sent; any other value is a failure.
					if (object.getInt("code") == 1) {
						// 发送验证码成功
						dialog.postMessage(2001,
								"验证码已发送到" + dialog.phoneInput.getText().toString());

					} else {
						dialog.lastCodeTime = -1;
						dialog.postMessage(2002, "验证码发送失败");
					}
				} catch (JSONException e) {
					// 发送失败
					dialog.lastCodeTime = -1;
					// A malformed reply resets the cooldown but posts no message, so no failure
					// toast appears.
					e.printStackTrace();
				}
			} else {
				dialog.lastCodeTime = -1;
				dialog.postMessage(2002, "验证码发送失败");
			}
		} catch (Exception e) {
			// Network and other errors also reset the cooldown without posting any message.
			dialog.lastCodeTime = -1;
			e.printStackTrace();
		}

	}

}
