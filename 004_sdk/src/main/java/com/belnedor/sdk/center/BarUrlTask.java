/*
 * Fetches the bar URLs for the configured app on a background thread and hands them to the shared
 * GMcenter. run posts ac=barurl with the app id and parses the JSON reply. Only when the reply's
 * code is 1 does it store the forum, more-apps and payment-log URLs. Any failure is printed and
 * leaves the earlier URLs in place.
 */
package com.belnedor.sdk.center;

import com.belnedor.sdk.request.HttpClient;
import com.belnedor.sdk.request.NameValuePair;
import com.belnedor.sdk.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class BarUrlTask implements Runnable
{
   final GMcenter center;
   BarUrlTask(GMcenter gMcenter) 
   {
      this.center = gMcenter;
   }
   
   public void run() {
      JSONObject jsonData = null;
      List<NameValuePair> list = new ArrayList<NameValuePair>();
      list.add(new NameValuePair("ac", "barurl"));
      list.add(new NameValuePair("appid", new StringBuilder(String.valueOf(GMcenter.configInfo.getAppId())).toString()));
      HttpClient client = new HttpClient();
      try {
         String string = client.post("http://api.gamesdk.example//sdkapi.php", list);
         jsonData = new JSONObject(string);
         // A code other than 1 leaves all three URLs unchanged. A missing key makes get throw into
         // the catch, which skips the setters after it while keeping the ones already run.
         if (JsonUtil.toInt(jsonData.get("code")) == 1) {
            this.center.setBbsUrl(JsonUtil.toText(jsonData.get("bbsUrl")));
            this.center.setMoreappUrl(JsonUtil.toText(jsonData.get("moreappUrl")));
            this.center.setPaylogUrl(JsonUtil.toText(jsonData.get("paylogUrl")));
         }
      }
      catch (Exception exception) {
         exception.printStackTrace();
      }
   }
}
