/*
 * Background task that posts an action name and the current uid to the SDK API. It copies the
 * returned letter count, feature flags and third-party app keys into the owning toolbar. It then
 * sends message 200 to the toolbar's handler, so the buttons are built on the handler's thread. It
 * has to run off the main thread because the post blocks. Any exception is printed and the message
 * is never sent, so the toolbar stays empty.
 */
package com.belnedor.sdk.center;

import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import com.belnedor.sdk.request.HttpClient;
import com.belnedor.sdk.request.NameValuePair;

class ConfigFetcher implements Runnable {
	final ToolbarView owner;

	ConfigFetcher(final ToolbarView owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		JSONObject jsonObject = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		NameValuePair ac = new NameValuePair("ac", "getloginkey");
		NameValuePair uid = new NameValuePair("uid", String.valueOf(owner.gmCenter.getUid()));
		params.add(ac);
		params.add(uid);
		HttpClient httpPost = new HttpClient();
		try {
			String result = httpPost.post("http://api.sdkvendor.example//sdkapi.php", params);
			if(result!=""){
			jsonObject = new JSONObject(result);
			// getInt and getString throw when a key is missing, so one absent field skips every
			// later setter and the message.
			owner.letterCount = jsonObject.getInt("letternum");
			owner.configInfo.setThirdStatus(jsonObject.getInt("thirdstatus"));
			owner.configInfo.setBbs(jsonObject.getInt("bbs"));
			owner.configInfo.setMoreApp(jsonObject.getInt("moreapp"));
			owner.configInfo.setManage(jsonObject.getInt("manage"));
			owner.configInfo.setPaylog(jsonObject.getInt("paylog"));
			owner.configInfo.setPack(jsonObject.getInt("pack"));
			owner.configInfo.setQqAppId(jsonObject.getString("qq_appid"));
			owner.configInfo.setQqAppSecret(jsonObject.getString("qq_appsecret"));
			owner.configInfo.setSinaAppId(jsonObject.getString("sina_appid"));
			owner.configInfo.setSinaAppSecret(jsonObject.getString("sina_appsecret"));
			Message message = new Message();
			// 200 is the only what value ToolbarHandler reacts to.
			message.what = 200;
			owner.handler.sendMessage(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
