/*
 * Refreshes the toolbar's unread-letter count and its config switches from the server, then
 * signals the toolbar's handler with message 200. It posts ac=getloginkey with the center's uid.
 * Every field is read with the strict JSONObject getters, so a missing or wrongly typed key
 * throws, stops the updates part way and sends no message.
 */
package com.belnedor.sdk.center;

import android.os.Message;

import com.belnedor.sdk.request.HttpClient;
import com.belnedor.sdk.request.NameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class ToolbarConfigTask implements Runnable {
	ToolbarView2 toolbar ;
	
	ToolbarConfigTask(ToolbarView2 gMcenter) {
		this.toolbar = gMcenter;
	}

	@Override
	public void run() {
		JSONObject jsonData = null;
		List postData = new ArrayList();
		NameValuePair ac = new NameValuePair("ac", "getloginkey");
		NameValuePair uid = new NameValuePair("uid", toolbar.center.getUid()+"");
		postData.add(ac);
		postData.add(uid);
		HttpClient client = new HttpClient();
		try {
			String data = client.post("http://api.gamesdk.example//sdkapi.php", postData);
			if (data != "") {
				jsonData = new JSONObject(data);
				// letterNum later decides whether the manage button shows the manage_letter image
				// (count above 0) or the plain manage image.
				toolbar.letterNum = jsonData.getInt("letternum");
				toolbar.configInfo.setThirdStatus(jsonData.getInt("thirdstatus"));
				
				toolbar.configInfo.setBbs(jsonData.getInt("bbs"));
				toolbar.configInfo.setMoreApp(jsonData.getInt("moreapp"));
				toolbar.configInfo.setManage(jsonData.getInt("manage"));
				toolbar.configInfo.setPaylog(jsonData.getInt("paylog"));
				toolbar.configInfo.setPack(jsonData.getInt("pack"));
				toolbar.configInfo.setQqAppId(jsonData.getString("qq_appid"));
				toolbar.configInfo.setQqAppSecret(jsonData.getString("qq_appsecret"));
				toolbar.configInfo.setSinaAppId(jsonData.getString("sina_appid"));
				toolbar.configInfo.setSinaAppSecret(jsonData.getString("sina_appsecret"));
				// Message 200 is sent only after every field is set, so whatever handles it reads
				// a complete config.
				Message message = new Message();
				message.what = 200;
				toolbar.handler.sendMessage(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
