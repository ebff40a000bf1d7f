/*
 * Static helpers that each fill a HashMap of form fields for one server action, pair it with a
 * numeric request code and the caller's HttpCallback, and start a new ApiRequestTask at once with
 * execute(). Each method returns void, so any result has to come back through the callback. Most
 * calls put their fields straight into the map, usually with an "ac" action name. The room and
 * result calls instead build a JSONObject, pass its text through Utils.toEncode and then
 * URL-encode it, send it under "params", and attach a "sessionid" read from SharedPreferences
 * "abc". Nothing here is mutable or shared beyond the static tables and that stored session id.
 */
package com.belnedor.sdk.util;

import android.content.Context;

import com.belnedor.sdk.data.ConfigInfo;
import com.belnedor.sdk.data.RoleInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient
{
  // endpoint for each request code
  static final String[] apiUrls = {
    "https://api.sdkhost.example/playapi.php?sdkversion=3.0",
    "https://api.sdkhost.example/playapi.php?sdkversion=3.0",
    "https://api.sdkhost.example/playapi.php?sdkversion=3.0",
    "https://api.sdkhost.example/playapi.php?sdkversion=3.0",
    "https://api.sdkhost.example/playapi.php?sdkversion=3.0",
    "https://api.sdkhost.example/playapi.php?sdkversion=3.0",
    "https://api.sdkhost.example/playapi.php?sdkversion=3.0",
    "https://api.sdkhost.example/playapi.php?sdkversion=3.0",
    "https://api.sdkhost.example/playapi.php?sdkversion=3.0",
    "https://api.sdkhost.example/playapi.php?sdkversion=3.0",
    "https://api.sdkhost.example/playapi.php?sdkversion=3.0",
    "https://api.sdkhost.example/playapi.php?sdkversion=3.0",
    "https://api.sdkhost.example/playapi.php?sdkversion=3.0",
    "https://api.sdkhost.example/playapi.php?sdkversion=3.0",
    "https://api.sdkhost.example/playapi.php?sdkversion=3.0",
    "https://api.sdkhost.example/playapi.php?sdkversion=3.0",
    "https://api.sdkhost.example/playapi.php?sdkversion=3.0",
    "https://api.weibo.com/oauth2/access_token",
    "https://api.sdkhost.example/playapi.php?sdkversion=3.0",
    "https://api.sdkhost.example/playapi.php?sdkversion=3.0",
    "https://api.sdkhost.example/playapi.php?sdkversion=3.0",
    "https://api.sdkhost.example/playapi.php?sdkversion=3.0",
    "https://api.sdkhost.example/playapi.php?sdkversion=3.0",
    "https://api.sdkhost.example/playapi.php?sdkversion=3.0",
    "https://api.sdkhost.example/playapi.php?sdkversion=3.0",
    "https://api.sdkhost.example/playapi.php?sdkversion=3.0",
    "https://api.sdkhost.example/playapi.php?sdkversion=3.0",
    "https://api.sdkhost.example/playapi.php?sdkversion=3.0",
    "https://api.sdkhost.example/playapi.php?sdkversion=3.0",
    "https://api.sdkhost.example/playapi.php?sdkversion=3.0",
    "https://api.sdkhost.example/playapi.php?sdkversion=3.0",
    "https://graph.qq.com/oauth2.0/token",
    "https://graph.qq.com/oauth2.0/me",
    "https://api.sdkhost.example/playapi.php?sdkversion=3.0",
    "https://api.sdkhost.example/playapi.php?sdkversion=3.0",
    "https://api.sdkhost.example/playapi.php?sdkversion=3.0",
    "https://api.sdkhost.example/playapi.php?sdkversion=3.0",
    "https://api.sdkhost.example/playapi.php?sdkversion=3.0",
    "https://api.sdkhost.example/playapi.php?sdkversion=3.0",
    "https://api.sdkhost.example/playapi.php?sdkversion=3.0",
    "https://api.sdkhost.example/playapi.php?sdkversion=3.0",
    "https://api.sdkhost.example/playapi.php?sdkversion=3.0",
    "https://api.sdkhost.example/playapi.php?sdkversion=3.0",
    "https://api.sdkhost.example/playapi.php?sdkversion=3.0",
    "https://api.sdkhost.example/playapi.php?sdkversion=3.0",
    "https://api.sdkhost.example/playapi.php?sdkversion=3.0",
    "https://api.sdkhost.example/playapi.php?sdkversion=3.0",
    "https://api.sdkhost.example/playapi.php?sdkversion=3.0",
    "https://api.sdkhost.example/playapi.php?sdkversion=3.0",
    "https://api.sdkhost.example/playapi.php?sdkversion=3.0",
    "https://api.sdkhost.example/playapi.php?sdkversion=3.0",
    "https://api.sdkhost.example/playapi.php?sdkversion=3.0",
    "https://api.sdkhost.example/playapi.php?sdkversion=3.0",
    "https://api.sdkhost.example/playapi.php?sdkversion=3.0",
    "https://api.sdkhost.example/playapi.php?sdkversion=3.0",
    "https://api.sdkhost.example/playapi.php?sdkversion=3.0",
    "https://api.sdkhost.example/playapi.php?sdkversion=3.0",
    "https://api.sdkhost.example/playapi.php?sdkversion=3.0",
    "https://api.sdkhost.example/playapi.php?sdkversion=3.0",
    "https://api.sdkhost.example/playapi.php?sdkversion=3.0",
    "https://api.sdkhost.example/playapi.php?sdkversion=3.0",
    "https://api.sdkhost.example/playapi.php?sdkversion=3.0",
    "https://api.sdkhost.example/playapi.php?sdkversion=3.0",
    "https://api.sdkhost.example/playapi.php?sdkversion=3.0",
    "https://api.sdkhost.example/playapi.php?sdkversion=3.0" };
  /**
   * Holds 25 codes: 0 to 17, then 23 and 33 to 39. This covers the login-key codes 0 and 23 and
   * the room and play codes 35 to 39 used below. Nothing in this class reads it.
   */
  static final int[] simpleActionCodes = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 23, 33, 35, 36, 37, 38, 39 };
  /**
   * Holds nine entries, with 18 appearing twice. It includes the codes 18 to 21 and 34 used by the
   * sendAcRequest helpers, and the 31 and 32 used by the token calls. Nothing in this class reads
   * it.
   */
  static final int[] oauthActionCodes = { 18, 21, 18, 19, 20, 30, 31, 32, 34 };
  static final int[] noParamCodes = new int[0];

  /**
   * Sends a version check under code 1 with fields ac=version, appid, coopid and version. The
   * map's initial capacity matches these four keys.
   */
  public static void checkVersion(Context paramContext, HttpCallback paramHttpCallback, String paramString1, String paramString2, String paramString3)
  {
    HashMap localHashMap = new HashMap(4);
    localHashMap.put("ac", "version");
    localHashMap.put("appid", paramString1);
    localHashMap.put("coopid", paramString2);
    localHashMap.put("version", paramString3);
    new ApiRequestTask(paramContext, 1, paramHttpCallback, localHashMap).execute(new Void[0]);
  }

  /**
   * Starts a room for the app and coop ids in the ConfigInfo, under code 35. If building the JSON
   * or encoding it throws, the stack trace is printed and no task is started, so the callback is
   * never called.
   */
  public static void createRoom(Context paramContext, HttpCallback paramHttpCallback, ConfigInfo paramRoomInfo)
  {
    JSONObject localJSONObject = new JSONObject();
    HashMap localHashMap = new HashMap();
    try
    {
      localJSONObject.put("ac", "createroom");
      localJSONObject.put("productId", paramRoomInfo.getAppId());
      localJSONObject.put("coopid", paramRoomInfo.getCoopId());
      // The value goes through two steps: the JSON text is first transformed by Utils.toEncode,
      // and that result is then percent-encoded as UTF-8. The same two-step encoding is used by
      // joinRoom, reportPlayResult and requestRoomUsers.
      localHashMap.put("params", URLEncoder.encode(Utils.toEncode(localJSONObject.toString()), "UTF-8"));
      // Mode 0 is MODE_PRIVATE. If no "sessionid" has been stored yet, getString returns the null
      // default, and HashMap accepts that null, so the request is still sent with a null session
      // id.
      localHashMap.put("sessionid", paramContext.getSharedPreferences("abc", 0).getString("sessionid", null));
      new ApiRequestTask(paramContext, 35, paramHttpCallback, localHashMap).execute(new Void[0]);
      return;
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
      return;
    }
    catch (UnsupportedEncodingException localUnsupportedEncodingException)
    {
      localUnsupportedEncodingException.printStackTrace();
    }
  }

  /**
   * Sends only the access_token, with no "ac" field, under code 32, whose table entry is the
   * external "me" URL.
   */
  public static void getAccessTokenInfo(Context paramContext, HttpCallback paramHttpCallback, String paramString1)
  {
    HashMap localHashMap = new HashMap(2);
    localHashMap.put("access_token", paramString1);
    new ApiRequestTask(paramContext, 32, paramHttpCallback, localHashMap).execute(new Void[0]);
  }

  public static void getBarUrl(Context paramContext, HttpCallback paramHttpCallback, String paramString)
  {
    HashMap localHashMap = new HashMap(2);
    localHashMap.put("ac", "barurl");
    localHashMap.put("appid", paramString);
    new ApiRequestTask(paramContext, 5, paramHttpCallback, localHashMap).execute(new Void[0]);
  }

  /**
   * Asks for a login key under code 0. The "uid" field is added only when the id is neither null
   * nor "", so an anonymous call sends just ac, isright and sdkversion.
   */
  public static void getLoginKey(Context paramContext, HttpCallback paramHttpCallback, String paramString, boolean paramBoolean)
  {
    HashMap localHashMap = new HashMap(4);
    localHashMap.put("ac", "getloginkey");
    if ((paramString != null) && (!paramString.equals("")))
      localHashMap.put("uid", paramString);
    // Concatenating the boolean with "" turns it into the text "true" or "false".
    localHashMap.put("isright", paramBoolean + "");
    localHashMap.put("sdkversion", "3.0");
    new ApiRequestTask(paramContext, 0, paramHttpCallback, localHashMap).execute(new Void[0]);
  }

  /**
   * Works like getLoginKey, but uses code 23 and sends an optional "params" field instead of
   * "isright". With both arguments empty, the map holds only ac and sdkversion.
   */
  public static void getLoginKeyWithParams(Context paramContext, HttpCallback paramHttpCallback, String paramString1, String paramString2)
  {
    HashMap localHashMap = new HashMap(4);
    localHashMap.put("ac", "getloginkey");
    if ((paramString1 != null) && (!paramString1.equals("")))
      localHashMap.put("uid", paramString1);
    if ((paramString2 != null) && (!paramString2.equals("")))
      localHashMap.put("params", paramString2);
    localHashMap.put("sdkversion", "3.0");
    new ApiRequestTask(paramContext, 23, paramHttpCallback, localHashMap).execute(new Void[0]);
  }

  /**
   * Sends the five standard OAuth2 authorization-code fields under code 31, whose table entry is
   * an external token URL. The map is built the same way as in requestOAuthToken; only the request
   * code differs.
   */
  public static void getOAuthToken(Context paramContext, HttpCallback paramHttpCallback, String paramString1, String paramString2, String paramString3, String paramString4, String paramString5)
  {
    HashMap localHashMap = new HashMap(5);
    localHashMap.put("client_id", paramString1);
    localHashMap.put("client_secret", paramString2);
    localHashMap.put("grant_type", paramString3);
    localHashMap.put("redirect_uri", paramString4);
    localHashMap.put("code", paramString5);
    new ApiRequestTask(paramContext, 31, paramHttpCallback, localHashMap).execute(new Void[0]);
  }

  /**
   * Unlike the room calls with codes 35 to 38, this sends plain fields under code 39. It uses no
   * "params" encoding and no stored session id. The JSONObject created here never reaches the map.
   */
  public static void getPlayAmount(Context paramContext, HttpCallback paramHttpCallback, String paramString)
  {
    JSONObject localJSONObject = new JSONObject();
    HashMap localHashMap = new HashMap();
    localHashMap.put("ac", "playamount");
    localHashMap.put("appid", paramString);
    new ApiRequestTask(paramContext, 39, paramHttpCallback, localHashMap).execute(new Void[0]);
  }

  /**
   * Joins the given room under code 36, using the same JSON, encode and session steps as
   * createRoom. On either exception no request is made.
   */
  public static void joinRoom(Context paramContext, HttpCallback paramHttpCallback, String paramString)
  {
    JSONObject localJSONObject = new JSONObject();
    HashMap localHashMap = new HashMap();
    try
    {
      localJSONObject.put("ac", "joinroom");
      localJSONObject.put("roomid", paramString);
      localHashMap.put("params", URLEncoder.encode(Utils.toEncode(localJSONObject.toString()), "UTF-8"));
      localHashMap.put("sessionid", paramContext.getSharedPreferences("abc", 0).getString("sessionid", null));
      new ApiRequestTask(paramContext, 36, paramHttpCallback, localHashMap).execute(new Void[0]);
      return;
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
      return;
    }
    catch (UnsupportedEncodingException localUnsupportedEncodingException)
    {
      localUnsupportedEncodingException.printStackTrace();
    }
  }

  /**
   * Logs out the named user under code 4. The name goes in a "username" field rather than a
   * session id.
   */
  public static void logout(Context paramContext, HttpCallback paramHttpCallback, String paramString)
  {
    HashMap localHashMap = new HashMap(2);
    localHashMap.put("ac", "logout");
    localHashMap.put("username", paramString);
    new ApiRequestTask(paramContext, 4, paramHttpCallback, localHashMap).execute(new Void[0]);
  }

  /**
   * Reports a score for a coop and room under code 37. The score is placed in the JSON as a
   * string, exactly as given, so a caller passing "120" produces "score":"120".
   */
  public static void reportPlayResult(Context paramContext, HttpCallback paramHttpCallback, String paramString1, String paramString2, String paramString3)
  {
    JSONObject localJSONObject = new JSONObject();
    HashMap localHashMap = new HashMap();
    try
    {
      localJSONObject.put("ac", "playresult");
      localJSONObject.put("coopid", paramString1);
      localJSONObject.put("roomid", paramString2);
      localJSONObject.put("score", paramString3);
      localHashMap.put("params", URLEncoder.encode(Utils.toEncode(localJSONObject.toString()), "UTF-8"));
      localHashMap.put("sessionid", paramContext.getSharedPreferences("abc", 0).getString("sessionid", null));
      new ApiRequestTask(paramContext, 37, paramHttpCallback, localHashMap).execute(new Void[0]);
      return;
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
      return;
    }
    catch (UnsupportedEncodingException localUnsupportedEncodingException)
    {
      localUnsupportedEncodingException.printStackTrace();
    }
  }

  /**
   * Reports game-server and role details under code 6. Unlike the room calls, the session id comes
   * from the caller rather than from SharedPreferences.
   */
  public static void reportRoleInfo(Context paramContext, HttpCallback paramHttpCallback, RoleInfo paramServerInfo, String paramString)
  {
    HashMap localHashMap = new HashMap(2);
    localHashMap.put("ac", "roleinfo");
    localHashMap.put("sessionid", paramString);
    localHashMap.put("serverid", paramServerInfo.getServerId());
    localHashMap.put("servername", paramServerInfo.getServerName());
    localHashMap.put("roleid", paramServerInfo.getRoleId());
    localHashMap.put("rolename", paramServerInfo.getRoleName());
    localHashMap.put("rolelevel", paramServerInfo.getRoleLevel());
    localHashMap.put("rolectime", paramServerInfo.getRoleCreateTime());
    // Concatenating with "" turns whatever getAppId returns into text before it is stored in the
    // map.
    localHashMap.put("appid", paramServerInfo.getAppId() + "");
    new ApiRequestTask(paramContext, 6, paramHttpCallback, localHashMap).execute(new Void[0]);
  }

  /**
   * Sends the same five OAuth2 fields as getOAuthToken, but under code 17, whose table entry is a
   * different external access_token URL.
   */
  public static void requestOAuthToken(Context paramContext, HttpCallback paramHttpCallback, String paramString1, String paramString2, String paramString3, String paramString4, String paramString5)
  {
    HashMap localHashMap = new HashMap(5);
    localHashMap.put("client_id", paramString1);
    localHashMap.put("client_secret", paramString2);
    localHashMap.put("grant_type", paramString3);
    localHashMap.put("redirect_uri", paramString4);
    localHashMap.put("code", paramString5);
    new ApiRequestTask(paramContext, 17, paramHttpCallback, localHashMap).execute(new Void[0]);
  }

  /**
   * Asks for the users in a room under code 38, with action "joinuser", using the same JSON,
   * encode and session steps as joinRoom.
   */
  public static void requestRoomUsers(Context paramContext, HttpCallback paramHttpCallback, String paramString)
  {
    JSONObject localJSONObject = new JSONObject();
    HashMap localHashMap = new HashMap();
    try
    {
      localJSONObject.put("ac", "joinuser");
      localJSONObject.put("roomid", paramString);
      localHashMap.put("params", URLEncoder.encode(Utils.toEncode(localJSONObject.toString()), "UTF-8"));
      localHashMap.put("sessionid", paramContext.getSharedPreferences("abc", 0).getString("sessionid", null));
      new ApiRequestTask(paramContext, 38, paramHttpCallback, localHashMap).execute(new Void[0]);
      return;
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
      return;
    }
    catch (UnsupportedEncodingException localUnsupportedEncodingException)
    {
      localUnsupportedEncodingException.printStackTrace();
    }
  }

  /**
   * The caller supplies the action name itself, and it becomes the only field. The helpers for
   * codes 18, 19, 20, 21, 22 and 34 differ from one another only in the request code they pass.
   */
  public static void sendAcRequest18(Context paramContext, HttpCallback paramHttpCallback, String paramString)
  {
    HashMap localHashMap = new HashMap(2);
    localHashMap.put("ac", paramString);
    new ApiRequestTask(paramContext, 18, paramHttpCallback, localHashMap).execute(new Void[0]);
  }

  public static void sendAcRequest19(Context paramContext, HttpCallback paramHttpCallback, String paramString)
  {
    HashMap localHashMap = new HashMap(2);
    localHashMap.put("ac", paramString);
    new ApiRequestTask(paramContext, 19, paramHttpCallback, localHashMap).execute(new Void[0]);
  }

  public static void sendAcRequest20(Context paramContext, HttpCallback paramHttpCallback, String paramString)
  {
    HashMap localHashMap = new HashMap(2);
    localHashMap.put("ac", paramString);
    new ApiRequestTask(paramContext, 20, paramHttpCallback, localHashMap).execute(new Void[0]);
  }

  public static void sendAcRequest21(Context paramContext, HttpCallback paramHttpCallback, String paramString)
  {
    HashMap localHashMap = new HashMap(2);
    localHashMap.put("ac", paramString);
    new ApiRequestTask(paramContext, 21, paramHttpCallback, localHashMap).execute(new Void[0]);
  }

  public static void sendAcRequest22(Context paramContext, HttpCallback paramHttpCallback, String paramString)
  {
    HashMap localHashMap = new HashMap(2);
    localHashMap.put("ac", paramString);
    new ApiRequestTask(paramContext, 22, paramHttpCallback, localHashMap).execute(new Void[0]);
  }

  public static void sendAcRequest34(Context paramContext, HttpCallback paramHttpCallback, String paramString)
  {
    HashMap localHashMap = new HashMap(2);
    localHashMap.put("ac", paramString);
    new ApiRequestTask(paramContext, 34, paramHttpCallback, localHashMap).execute(new Void[0]);
  }

  /**
   * The caller's string goes into "params" exactly as given, with no toEncode or URL encoding
   * here, so the caller must encode it first if that is needed. It is sent under code 3 together
   * with sdkversion.
   */
  public static void sendParams(Context paramContext, HttpCallback paramHttpCallback, String paramString)
  {
    HashMap localHashMap = new HashMap(2);
    localHashMap.put("params", paramString);
    localHashMap.put("sdkversion", "3.0");
    new ApiRequestTask(paramContext, 3, paramHttpCallback, localHashMap).execute(new Void[0]);
  }
}
