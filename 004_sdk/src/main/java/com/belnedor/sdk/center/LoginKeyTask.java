package com.belnedor.sdk.center;

import android.os.Message;

import com.belnedor.sdk.request.HttpClient;
import com.belnedor.sdk.request.NameValuePair;
import com.belnedor.sdk.util.JsonUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class LoginKeyTask implements Runnable
{
   final GMcenter center;
   
   LoginKeyTask(GMcenter gMcenter) {
      this.center = gMcenter;
   }
   public void run() {
      JSONObject jsonData = null;
      List<NameValuePair> list = new ArrayList<NameValuePair>();
      list.add(new NameValuePair("ac", "getloginkey"));
      list.add(new NameValuePair("params", URLEncoder.encode(JsonUtil.encodeParams(JsonUtil.buildParams("getloginkey", GMcenter.context, "", "", GMcenter.configInfo)))));
      HttpClient client = new HttpClient();
      try {
         String string = client.post("http://api.gamesdk.example//sdkapi.php", list);
         if (string != "") {
            jsonData = new JSONObject(string);
            GMcenter.configInfo.setAge(JsonUtil.asInt(jsonData.get("bbs")));
            GMcenter.configInfo.setExtra(JsonUtil.asString(jsonData.get("kefu")));




            GMcenter.configInfo.setRegion(JsonUtil.asInt(jsonData.get("oneregister")));
            GMcenter.configInfo.setServer(JsonUtil.asInt(jsonData.get("phoneregister")));
            GMcenter.configInfo.setScore(JsonUtil.asInt(jsonData.get("manage")));

            GMcenter.configInfo.setCoins( JsonUtil.asInt(jsonData.get("moreapp")));
            GMcenter.configInfo.setPoints(JsonUtil.asInt(jsonData.get("pack")));
            GMcenter.configInfo.setRank( JsonUtil.asInt(jsonData.get("paylog")));

            GMcenter.configInfo.setEmail( JsonUtil.asString(jsonData.get("qq_appid")));
            GMcenter.configInfo.setPhone(JsonUtil.asString(jsonData.get("qq_appsecret")));

            GMcenter.configInfo.setToken(JsonUtil.asString(jsonData.get("sina_appid")));
            GMcenter.configInfo.setNickname( JsonUtil.asString(jsonData.get("sina_appsecret")));

            GMcenter.configInfo.setGender(JsonUtil.asInt(jsonData.get("thirdstatus")));



            Message message = new Message();
            message.what = 5;
            this.center.mHandle.sendMessage(message);
         }
      }
      catch (Exception exception) {
         exception.printStackTrace();
      }
   }
}
