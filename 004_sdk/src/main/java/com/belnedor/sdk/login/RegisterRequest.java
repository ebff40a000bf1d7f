/*
 * Background task that sends the registration: it builds the parameters with JsonUtil from the
 * dialog's fields and gameInfo, URL-encodes the result into a single params field, posts it, and
 * passes the decoded reply to handleResponse.
 */
package com.belnedor.sdk.login;

import com.belnedor.sdk.util.JsonUtil;
import com.belnedor.sdk.request.HttpClient;
import com.belnedor.sdk.request.NameValuePair;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

class RegisterRequest implements Runnable {
	final RegisterDialog2 dialog;

	RegisterRequest(RegisterDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		List list = new ArrayList();
		String encodedKey;
		encodedKey = JsonUtil.obfuscate(JsonUtil.buildRegisterParams("reg_phone", dialog.context,
				dialog.phoneInput.getText().toString(),
				dialog.passwordInput.getText().toString(),
				dialog.codeInput.getText().toString(), dialog.gameInfo));
		// Single-argument URLEncoder.encode uses the platform default charset.
		encodedKey = URLEncoder.encode(encodedKey);
		list.add(new NameValuePair("params", encodedKey));
		HttpClient client = new HttpClient();
		String response = null;
		try {
			// 得到结果并处理
			response = client.post("http://api.gamesdk.example//sdkapi.php", list);
			response = JsonUtil.deobfuscate(response);
			dialog.handleResponse(response);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
