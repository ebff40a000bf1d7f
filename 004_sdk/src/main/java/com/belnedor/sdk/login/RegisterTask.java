/*
 * Runnable that submitRegister starts on its own thread. It builds the "reg" request from the
 * current field text and gameInfo through JsonUtil, posts it, and passes the reply to
 * handleResponse.
 */
package com.belnedor.sdk.login;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import com.belnedor.sdk.request.HttpClient;
import com.belnedor.sdk.request.NameValuePair;

class RegisterTask implements Runnable {

	final RegisterDialog dialog;

	RegisterTask(RegisterDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void run() {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		String paramsjSon = com.belnedor.sdk.util.JsonUtil.buildLoginParams("reg", dialog.context, dialog.usernameInput.getText().toString(), dialog.passwordInput.getText().toString(), dialog.gameInfo);
		String params = com.belnedor.sdk.util.JsonUtil.obfuscate(paramsjSon);
		// The JSON goes through a JsonUtil transform and then URL encoding, and is sent as the
		// single "params" form field.
		nameValuePairs.add(new NameValuePair("params", URLEncoder.encode(params)));
		HttpClient client = new HttpClient();
		try {
			String responses = client.post("http://api.gamesdk.example//sdkapi.php", nameValuePairs);
			String resultdata = com.belnedor.sdk.util.JsonUtil.deobfuscate(responses);
			dialog.handleResponse(resultdata);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
