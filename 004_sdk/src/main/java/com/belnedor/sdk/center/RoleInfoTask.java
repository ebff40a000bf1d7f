/*
 * Reports the current player role to the SDK server. It reads server and role fields from the
 * center's proleInfo, adds the session id and app id, and tags the request with ac=roleinfo before
 * posting it as form pairs. The response is discarded and exceptions are caught without action, so
 * the caller gets no result either way.
 */
package com.belnedor.sdk.center;

import com.belnedor.sdk.request.HttpClient;
import com.belnedor.sdk.request.NameValuePair;

import java.util.ArrayList;
import java.util.List;

class RoleInfoTask implements Runnable
{
   final GMcenter center;
   RoleInfoTask(GMcenter gMcenter) 
   {
      this.center = gMcenter;
   }

   public void run() {
      String url = "https://api.gamesdk.example//sdkapi.php";
      List<NameValuePair> list = new ArrayList<NameValuePair>();
      // Every value is read when the task runs, so proleInfo and the session must already be
      // filled before the task is started.
      NameValuePair serverId = new NameValuePair("serverid", this.center.proleInfo.getServerId());
      NameValuePair serverName = new NameValuePair("servername", this.center.proleInfo.getServerName());
      NameValuePair roleId = new NameValuePair("roleid", this.center.proleInfo.getRoleId());
      NameValuePair roleName = new NameValuePair("rolename", this.center.proleInfo.getRoleName());
      NameValuePair roleLevel = new NameValuePair("rolelevel", this.center.proleInfo.getRoleLevel());
      NameValuePair roleCtime = new NameValuePair("rolectime", this.center.proleInfo.getRoleCreateTime());
      NameValuePair sessionId = new NameValuePair("sessionid", this.center.getSid());
      // String.valueOf turns the app id into its text form for the pair.
      NameValuePair appId = new NameValuePair("appid", new StringBuilder(String.valueOf(this.center.proleInfo.getAppId())).toString());
      NameValuePair ac = new NameValuePair("ac", "roleinfo");
      list.add(serverId);
      list.add(serverName);
      list.add(roleId);
      list.add(roleName);
      list.add(roleLevel);
      list.add(roleCtime);
      list.add(sessionId);
      list.add(appId);
      list.add(ac);
      HttpClient client = new HttpClient();
      try {
         // Only the server-side effect matters here, because the returned body is never read.
         client.post(url, list);
      }
      catch (Exception exception) {}
   }
}
