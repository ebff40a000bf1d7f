/*
 * Loads remote SDK settings on a worker thread. It posts an "ac"/"params" form to the SDK API and
 * copies the reply's feature flags, support text and third-party app ids and secrets into the
 * shared static GMcenter.configInfo. It then signals the owning center through its handler.
 * Message 5 follows a completed update, and message 4 is sent when the request or JSON parsing
 * throws.
 */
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
   /**
    * The owner whose mHandle receives the result codes; it is set once in the constructor.
    */
   final GMcenter center;
   
   LoginKeyTask(GMcenter gMcenter) {
      this.center = gMcenter;
   }
   public void run() {
      JSONObject jsonData = null;
      List<NameValuePair> list = new ArrayList<NameValuePair>();
      list.add(new NameValuePair("ac", "getloginkey"));
      // The params value is built from the static context and config, passed through a JsonUtil
      // helper, then URL-encoded so it can travel as a form field.
      list.add(new NameValuePair("params", URLEncoder.encode(JsonUtil.obfuscate(JsonUtil.buildLoginParams("getloginkey", GMcenter.mContext, "", "", GMcenter.configInfo)))));
      HttpClient client = new HttpClient();
      try {
         String string = client.post("http://api.gamesdk.example//sdkapi.php", list);
         if (string != "") {
            // JSONObject.get throws JSONException for any missing key, which jumps to the catch
            // and reports code 4 even though earlier setters may already have changed configInfo.
            jsonData = new JSONObject(string);
            GMcenter.configInfo.setBbs(JsonUtil.toInt(jsonData.get("bbs")));
            GMcenter.configInfo.setKefu(JsonUtil.toText(jsonData.get("kefu")));




            GMcenter.configInfo.setOneRegister(JsonUtil.toInt(jsonData.get("oneregister")));
            GMcenter.configInfo.setPhoneRegister(JsonUtil.toInt(jsonData.get("phoneregister")));
            GMcenter.configInfo.setManage(JsonUtil.toInt(jsonData.get("manage")));

            GMcenter.configInfo.setMoreApp( JsonUtil.toInt(jsonData.get("moreapp")));
            GMcenter.configInfo.setPack(JsonUtil.toInt(jsonData.get("pack")));
            GMcenter.configInfo.setPaylog( JsonUtil.toInt(jsonData.get("paylog")));

            GMcenter.configInfo.setQqAppId( JsonUtil.toText(jsonData.get("qq_appid")));
            GMcenter.configInfo.setQqAppSecret(JsonUtil.toText(jsonData.get("qq_appsecret")));

            GMcenter.configInfo.setSinaAppId(JsonUtil.toText(jsonData.get("sina_appid")));
            GMcenter.configInfo.setSinaAppSecret( JsonUtil.toText(jsonData.get("sina_appsecret")));

            GMcenter.configInfo.setThirdStatus(JsonUtil.toInt(jsonData.get("thirdstatus")));



            // Code 5 is sent only after every setter above has run, so the handler sees the fully
            // updated configInfo.
            Message message = new Message();
            message.what = 5;
            this.center.mHandle.sendMessage(message);
         }
      }
      catch (Exception exception) {
         exception.printStackTrace();
         this.center.mHandle.sendEmptyMessage(4);
      }
   }
}
