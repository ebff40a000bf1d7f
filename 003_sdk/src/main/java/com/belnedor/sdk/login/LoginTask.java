/*
 * Runs as a Runnable that builds four form fields, posts them to the SDK endpoint and turns the
 * JSON reply into a handler Message. It reads the session id, Android context and handler from the
 * shared SdkContext, and on success also writes the account into that context's userInfo.
 */
package com.belnedor.sdk.login;

import android.content.SharedPreferences;
import android.os.Message;

import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.request.HttpClient;
import com.belnedor.sdk.request.NameValuePair;
import com.belnedor.sdk.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binds the given account to the current session, saves it as the stored login
 * and reports the server's message through the handler (what = 1 on success, -1 otherwise).
 */
class LoginTask
  implements Runnable
{
  /**
   * Shared with the caller: its userInfo and handler must be set before run(), because the session
   * id lookup sits outside any try block.
   */
  final SdkContext sdkContext;
  private final String username;
  private final String password;
  
  LoginTask(SdkContext sdkContext, String username, String password)
  {
    this.sdkContext = sdkContext;
    this.username = username;
    this.password = password;
  }
  
  @Override
  public void run()
  {
    List params = new ArrayList();
    NameValuePair actionParam = new NameValuePair("ac", "binduser");
    NameValuePair appIdParam = new NameValuePair("appid", new StringBuilder(String.valueOf(GMcenter.getConfigInfo().getAppId())).toString());
    NameValuePair sessionParam = new NameValuePair("sessionid", this.sdkContext.userInfo.getSid());
    // A failed put is only printed, so the request still goes out with whatever fields were added.
    JSONObject userInfoJson = new JSONObject();
    try
    {
      userInfoJson.put("username", this.username);
      userInfoJson.put("password", this.password);
    }
    catch (JSONException jsonException)
    {
      jsonException.printStackTrace();
    }
    NameValuePair userInfoParam = new NameValuePair("userinfo", JsonUtil.obfuscate(userInfoJson.toString()));
    params.add(actionParam);
    params.add(appIdParam);
    params.add(sessionParam);
    params.add(userInfoParam);
    HttpClient httpClient = new HttpClient();
    try
    {
      // Any failure here is printed and then dropped, so the handler gets no message at all. This
      // covers network errors, an unparsable reply, or a missing "code" or "msg".
      String response = JsonUtil.deobfuscate(httpClient.post("http://api.sdk.example/sdkapi.php", params));
      JSONObject result = new JSONObject(response);
      // Only code 1 counts as success. Any other value, for example 0, sends what = -1 with the
      // server's msg.
      if (result.getInt("code") == 1)
      {
        SharedPreferences.Editor editor = this.sdkContext.context.getSharedPreferences("abc", 0).edit();
        editor.putString("u", this.username);
        editor.putString("p", this.password);
        editor.putString("logintype", "1");
        // commit() writes synchronously, so the stored login exists before userInfo changes and
        // the handler hears of it.
        editor.commit();
        this.sdkContext.userInfo.setIsLogin(1);
        this.sdkContext.userInfo.setUsername(this.username);
        this.sdkContext.userInfo.setLoginType("1");
        Message successMessage = new Message();
        successMessage.what = 1;
        successMessage.obj = result.getString("msg");
        this.sdkContext.handler.sendMessage(successMessage);
      }
      else
      {
        Message failureMessage = new Message();
        failureMessage.what = -1;
        failureMessage.obj = result.getString("msg");
        this.sdkContext.handler.sendMessage(failureMessage);
      }
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
  }
}
