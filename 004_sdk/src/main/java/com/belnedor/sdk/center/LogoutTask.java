/*
 * Tells the server that a user logged out by posting ac=logout with the username given at
 * construction. The reply is ignored and errors are only printed, so the caller gets no result.
 */
package com.belnedor.sdk.center;

import com.belnedor.sdk.request.HttpClient;
import com.belnedor.sdk.request.NameValuePair;

import java.util.ArrayList;
import java.util.List;

class LogoutTask implements Runnable
{
   final GMcenter center;
   /**
    * Captured at construction, so the request names the user passed in, not whatever the center
    * holds when the thread runs.
    */
   private final String username;
   
   LogoutTask(GMcenter gMcenter, String string) {
      this.center = gMcenter;
      this.username = string;
   }
   
   public void run() {
      List<NameValuePair> list = new ArrayList<NameValuePair>();
      NameValuePair acParam = new NameValuePair("ac", "logout");
      NameValuePair userParam = new NameValuePair("username",this.username);
      list.add(acParam);
      list.add(userParam);
      HttpClient client = new HttpClient();
      try {
         client.post("http://api.gamesdk.example//sdkapi.php", list);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
