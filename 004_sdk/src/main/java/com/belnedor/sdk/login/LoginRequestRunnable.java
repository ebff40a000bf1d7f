/*
 * Builds the login request from the popup's fields, posts it with HttpClient and routes the
 * outcome: a failed connection becomes a main-thread toast, code 1 goes to the popup's
 * handleLoginResponse, and any other code sends -1 to the popup's handler.
 */
package com.belnedor.sdk.login;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.belnedor.sdk.request.HttpClient;
import com.belnedor.sdk.request.NameValuePair;
import com.belnedor.sdk.util.JsonUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class LoginRequestRunnable implements Runnable {
	final LoginClickListener owner;

	LoginRequestRunnable(LoginClickListener lcc) {
		this.owner = lcc;
	}

	public void run() {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		NameValuePair n1 = null;
		// The login type saved by LoginHandler picks the action; with none stored it defaults to
		// "1", the plain login.
		SharedPreferences spref_t = owner.owner.context.getSharedPreferences(
				"abc", 0);
		String logintype = spref_t.getString("logintype", null);

		if (logintype == null) {
			logintype = "1";
		}

		n1 = null;
		// A third-party action is used only when the stored type and the account prefix agree:
		// type 2 with "sina_" gives sinalogin, type 3 with "qq_" gives qqlogin, and anything else,
		// such as type 2 with a plain name, falls back to login.
		if (logintype.equals("2") && owner.owner.accountInput.getText()
				.toString().startsWith("sina_")) {
			n1 = new NameValuePair("params",
					URLEncoder.encode(JsonUtil.obfuscate(JsonUtil.buildLoginParams("sinalogin",
							owner.owner.context, owner.owner.accountInput.getText()
									.toString(),
							owner.owner.passwordInput.getText().toString(),
							owner.owner.config))));
		} else if (logintype.equals("3") && owner.owner.accountInput.getText()
				.toString().startsWith("qq_")) {
			n1 = new NameValuePair("params",
					URLEncoder.encode(JsonUtil.obfuscate(JsonUtil.buildLoginParams("qqlogin",
							owner.owner.context, owner.owner.accountInput.getText()
									.toString(),
							owner.owner.passwordInput.getText().toString(),
							owner.owner.config))));
		} else {
			n1 = new NameValuePair("params",
					URLEncoder.encode(JsonUtil.obfuscate(JsonUtil.buildLoginParams("login",
							owner.owner.context, owner.owner.accountInput.getText()
									.toString(),
							owner.owner.passwordInput.getText().toString(),
							owner.owner.config))));
		}

		list.add(n1);
		list.add(new NameValuePair("sdkversion", "3.3"));

		HttpClient hc = new HttpClient();

		String url = "http://api.gamesdk.example//sdkapi.php";
		try {
			String newurl = url;
			String v = hc.post(newurl, list);
			// hc.post signals a failed connection by returning this exact text in place of a body.
			if (v.equals("网络连接失败")) {
				// toasts can only be shown from the main thread
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						Toast.makeText(owner.owner.context, "网络连接失败",
								Toast.LENGTH_SHORT).show();
					}
				});
			} else {
				// The response is decoded before parsing, and the decoded text is what
				// handleLoginResponse receives.
				v = JsonUtil.deobfuscate(v);
				JSONObject jsonobject = new JSONObject(v);
				int code = jsonobject.getInt("code");
				if (code == 1) {
					owner.owner.handleLoginResponse(v);
				} else {
					Message msg = new Message();
					msg.what = -1;
					owner.owner.handler.sendMessage(msg);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
