/*
 * Requests the given pay_order URL on a background thread, with an empty second argument, and
 * posts any non-null reply to the panel as code 6002; exceptions are only printed.
 */
package com.belnedor.sdk.login;

import com.belnedor.sdk.request.HttpClient;

/** 
 *  盛付通快捷支付线程
 *  */
class QuickPayShengpayTask implements Runnable {
	
	final PayPanel panel;
	private final String url;
	QuickPayShengpayTask(PayPanel panel, String url) {
		super();
		this.panel = panel;
		this.url = url;
	}
	@Override
	public void run() {
		HttpClient client = new HttpClient();
		String json = null;
		try {
			json = client
					.request(url, "");
			if (json != null) {
				panel.sendResult(6002, json, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
