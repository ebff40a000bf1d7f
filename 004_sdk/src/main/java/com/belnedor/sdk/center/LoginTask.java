/*
 * Sends the user's credentials held in GMcenter to the server and routes the reply. The login
 * action is chosen from loginType and the username prefix. The built parameters go through
 * JsonUtil and URL-encoding into one params field. A network-failure reply becomes message -2 for
 * LoginHandler, and any other reply is decoded and passed to center.getSessionId.
 */
package com.belnedor.sdk.center;

import android.os.Message;

import com.belnedor.sdk.request.HttpClient;
import com.belnedor.sdk.request.NameValuePair;
import com.belnedor.sdk.util.JsonUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

class LoginTask implements Runnable
{
   final GMcenter center;
   
   LoginTask(GMcenter gMcenter) {
      this.center = gMcenter;
   }
   public void run() {
      List<NameValuePair> list = new ArrayList<NameValuePair>();
      NameValuePair loginpParam;
      // Type 2 with a sina_ name uses sinalogin, and type 3 with a qq_ name uses qqlogin. Any
      // other combination falls back to plain login: for example, type 2 with a qq_ name.
      // loginType and username1 must be non-null, or this throws outside the try.
      if (this.center.loginType.equals("2") && this.center.username1.startsWith("sina_")) {
          loginpParam = new NameValuePair("params", URLEncoder.encode(JsonUtil.obfuscate(JsonUtil.buildLoginParams("sinalogin", GMcenter.mContext, this.center.username1, this.center.password, GMcenter.configInfo))));
      } else if (this.center.loginType.equals("3") && this.center.username1.startsWith("qq_")) {
    	  loginpParam = new NameValuePair("params", URLEncoder.encode(JsonUtil.obfuscate(JsonUtil.buildLoginParams("qqlogin", GMcenter.mContext, this.center.username1, this.center.password, GMcenter.configInfo))));
      } else 
          loginpParam = new NameValuePair("params", URLEncoder.encode(JsonUtil.obfuscate(JsonUtil.buildLoginParams("login", GMcenter.mContext, this.center.username1, this.center.password, GMcenter.configInfo))));
      
      list.add(loginpParam);
      list.add(new NameValuePair("sdkversion", "3.3"));
      HttpClient client = new HttpClient();
      try {
         String string = client.post("http://api.gamesdk.example//sdkapi.php", list);
         // The reply is compared by content with the network-failure text. A null reply throws
         // into the catch, so nothing is sent to the handler.
         if	(string.equals("网络连接失败")){
        	 Message message = new Message();
             message.what = -2;
             this.center.mHandle.sendMessage(message);
         }else{
        	String sessionid=JsonUtil.deobfuscate(string);
        	this.center.getSessionId(sessionid);
         }
      }
      catch (Exception exception) {
         exception.printStackTrace();
      }
   }
}
