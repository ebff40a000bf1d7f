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
		NameValuePair uid = new NameValuePair("uid", String.valueOf(owner.center.getUid()));
		params.add(ac);
		params.add(uid);
		HttpClient httpPost = new HttpClient();
		try {
			String result = httpPost.post("http://api.sdkvendor.example//sdkapi.php", params);
			if(result!=""){
			jsonObject = new JSONObject(result);
			owner.letterNum = jsonObject.getInt("letternum");
			owner.config.setGender(jsonObject.getInt("thirdstatus"));
			owner.config.setAge(jsonObject.getInt("bbs"));
			owner.config.setCoins(jsonObject.getInt("moreapp"));
			owner.config.setScore(jsonObject.getInt("manage"));
			owner.config.setRank(jsonObject.getInt("paylog"));
			owner.config.setPoints(jsonObject.getInt("pack"));
			owner.config.setEmail(jsonObject.getString("qq_appid"));
			owner.config.setPhone(jsonObject.getString("qq_appsecret"));
			owner.config.setToken(jsonObject.getString("sina_appid"));
			owner.config.setNickname(jsonObject.getString("sina_appsecret"));
			Message message = new Message();
			message.what = 200;
			owner.handler.sendMessage(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
