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
				toolbar.letterNum = jsonData.getInt("letternum");
				toolbar.configInfo.setGender(jsonData.getInt("thirdstatus"));
				
				toolbar.configInfo.setAge(jsonData.getInt("bbs"));
				toolbar.configInfo.setCoins(jsonData.getInt("moreapp"));
				toolbar.configInfo.setScore(jsonData.getInt("manage"));
				toolbar.configInfo.setRank(jsonData.getInt("paylog"));
				toolbar.configInfo.setPoints(jsonData.getInt("pack"));
				toolbar.configInfo.setEmail(jsonData.getString("qq_appid"));
				toolbar.configInfo.setPhone(jsonData.getString("qq_appsecret"));
				toolbar.configInfo.setToken(jsonData.getString("sina_appid"));
				toolbar.configInfo.setNickname(jsonData.getString("sina_appsecret"));
				Message message = new Message();
				message.what = 200;
				toolbar.handler.sendMessage(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
