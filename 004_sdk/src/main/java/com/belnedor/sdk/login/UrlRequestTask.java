/*
 * Requests the given URL with an empty body and passes the raw reply to PayPanel as result 1002; a
 * null reply or an exception reports nothing.
 */
package com.belnedor.sdk.login;

import com.belnedor.sdk.request.HttpClient;

class UrlRequestTask implements Runnable {
	final PayPanel owner;

	private final String url;

	UrlRequestTask(PayPanel payPanel, String url) {
		owner = payPanel;
		this.url = url;
	}

	public void run() {
		HttpClient client = new HttpClient();
		String result = null;
		try {
			result = client.request(url, "");
			if (result != null) {

				owner.sendResult(1002, result, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
