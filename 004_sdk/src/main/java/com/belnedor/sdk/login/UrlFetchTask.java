/*
 * Fetches a JSON reply from the given URL; when it holds code 200 and a url, that url is opened
 * through PayPanel.openInBrowser, and otherwise 8002 is reported to the panel.
 */
package com.belnedor.sdk.login;

import com.belnedor.sdk.util.JsonUtil;
import com.belnedor.sdk.request.HttpClient;

import org.json.JSONObject;

class UrlFetchTask implements Runnable {
	final PayPanel owner;
	private final String url;

	UrlFetchTask(PayPanel payPanel, String url) {
		owner = payPanel;
		this.url = url;
	}

	public void run() {
		HttpClient client = new HttpClient();
		String urls = null;
		try {
			String result = client.request(this.url, "");
			if (result != null) {
				JSONObject json = new JSONObject(result);
				// A null reply, a different code, a missing url or any exception all end in 8002
				// with an empty string.
				if (json != null) {
					int code = 0;
					code = JsonUtil.toInt(json.get("code"));
					urls = JsonUtil.toText(json.get("url"));

					if (code == 200 && urls != null) {
						String url = urls;
						owner.openInBrowser(owner.context, url);
					}else{
						owner.sendResult(8002, "", null);
					}
				}
			}else{
				owner.sendResult(8002, "", null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			owner.sendResult(8002, "", null);
		}
	}
}
