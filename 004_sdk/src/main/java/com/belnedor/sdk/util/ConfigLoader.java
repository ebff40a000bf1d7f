/*
 * Runs on the background thread started by the ToolBarPlacer constructor. It posts a one-parameter
 * request, copies the reply's letter count into the placer and its feature flags and third-party
 * app keys into the shared ConfigInfo, then sends message 200 to the placer's handler.
 */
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
      // A network failure, a JSON parse error or a missing key all land in the catch below, which
      // only logs. Setters already run keep their values, and no 200 message is sent.
      String str = localHttpClient.post("http://api.gamebox.example//sdkapi.php", localArrayList);
      if (str != "")
      {
        JSONObject localJSONObject = new JSONObject(str);
        this.floatWindow.letterCount = localJSONObject.getInt("letternum");
        this.floatWindow.configInfo.setThirdStatus(localJSONObject.getInt("thirdstatus"));
        this.floatWindow.configInfo.setBbs(localJSONObject.getInt("bbs"));
        this.floatWindow.configInfo.setMoreApp(localJSONObject.getInt("moreapp"));
        this.floatWindow.configInfo.setManage(localJSONObject.getInt("manage"));
        this.floatWindow.configInfo.setPaylog(localJSONObject.getInt("paylog"));
        this.floatWindow.configInfo.setPack(localJSONObject.getInt("pack"));
        this.floatWindow.configInfo.setQqAppId(localJSONObject.getString("qq_appid"));
        this.floatWindow.configInfo.setQqAppSecret(localJSONObject.getString("qq_appsecret"));
        this.floatWindow.configInfo.setSinaAppId(localJSONObject.getString("sina_appid"));
        this.floatWindow.configInfo.setSinaAppSecret(localJSONObject.getString("sina_appsecret"));
        // The message goes out only after every field is set, so the handler sees a complete
        // update.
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
