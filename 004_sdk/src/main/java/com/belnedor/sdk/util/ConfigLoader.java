package com.belnedor.sdk.util;

import android.os.Message;

import java.util.ArrayList;

import org.json.JSONObject;

import com.belnedor.sdk.request.HttpClient;
import com.belnedor.sdk.request.NameValuePair;

class ConfigLoader
  implements Runnable
{
  final ToolBarPlacer floatWindow;

  ConfigLoader(ToolBarPlacer paramToolBarPlacer)
  {
    this.floatWindow = paramToolBarPlacer;
  }

  @Override
  public void run()
  {
    ArrayList localArrayList = new ArrayList();
    localArrayList.add(new NameValuePair("ac", "getloginkey"));
    HttpClient localHttpClient = new HttpClient();
    try
    {
      String str = localHttpClient.post("http://api.gamebox.example//sdkapi.php", localArrayList);
      if (str != "")
      {
        JSONObject localJSONObject = new JSONObject(str);
        this.floatWindow.letterCount = localJSONObject.getInt("letternum");
        this.floatWindow.configInfo.setGender(localJSONObject.getInt("thirdstatus"));
        this.floatWindow.configInfo.setAge(localJSONObject.getInt("bbs"));
        this.floatWindow.configInfo.setCoins(localJSONObject.getInt("moreapp"));
        this.floatWindow.configInfo.setScore(localJSONObject.getInt("manage"));
        this.floatWindow.configInfo.setRank(localJSONObject.getInt("paylog"));
        this.floatWindow.configInfo.setPoints(localJSONObject.getInt("pack"));
        this.floatWindow.configInfo.setEmail(localJSONObject.getString("qq_appid"));
        this.floatWindow.configInfo.setPhone(localJSONObject.getString("qq_appsecret"));
        this.floatWindow.configInfo.setToken(localJSONObject.getString("sina_appid"));
        this.floatWindow.configInfo.setNickname(localJSONObject.getString("sina_appsecret"));
        Message localMessage = new Message();
        localMessage.what = 200;
        this.floatWindow.handler.sendMessage(localMessage);
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
