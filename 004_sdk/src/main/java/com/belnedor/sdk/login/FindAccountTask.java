/*
 * Makes a blocking HTTP call, so it must run on a worker thread, never the main one.
 */
package com.belnedor.sdk.login;

import com.belnedor.sdk.request.HttpClient;
import com.belnedor.sdk.request.NameValuePair;
import com.belnedor.sdk.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Asks the server to send the account name to the phone or e-mail typed on the find-account page;
 * the answer goes to the dialog's handler (4001 sent, 4002 not).
 */
class FindAccountTask implements Runnable {
	final PasswordRecoveryDialog owner;

	FindAccountTask(PasswordRecoveryDialog dialog) {
		this.owner = dialog;
	}

	@Override
	public void run() {
		String account = owner.findAccountInput.getText().toString().trim();
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new NameValuePair("ac", "findaccount"));
		// The trimmed text goes in the "email" field whatever its form, a phone number included.
		paramList.add(new NameValuePair("email", account));
		try {
			String response = JsonUtil.deobfuscate(new HttpClient().request("http://api.sdk-service.example//sdkapi.php", paramList));
			// Only a JSON code of 1 counts as sent. Any other code, a reply that isn't JSON (such
			// as HttpClient's network error text) or a missing code key all lead to 4002.
			if (new JSONObject(response).getInt("code") == 1) {
				owner.sendMessage(4001, "账号已发送到" + account);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		owner.sendMessage(4002, "找回账号失败");
	}
}
