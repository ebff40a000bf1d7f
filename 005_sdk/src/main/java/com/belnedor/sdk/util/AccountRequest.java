/*
 * Builds the parameter map for each SDK network call and hands it to a RequestTask. Every public
 * method fills a raw HashMap with string keys. Most maps carry an "ac" action name, and some also
 * carry "sdkversion" fixed at "5.0". The method then constructs a RequestTask from the caller's
 * Context, a fixed integer code, the caller's ResultCallback and that map, and calls execute()
 * straight away. The methods keep no state between calls and return nothing, so any result arrives
 * only through the callback. The integer codes match the numbered entries of urls, and
 * codesGroupOne and codesGroupTwo sort most of those codes into two sets.
 */
package com.belnedor.sdk.util;

import android.content.Context;

import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.data.RoleInfo;

import java.util.HashMap;

public class AccountRequest {
	/**
	 * Sixty-four entries, numbered 0 to 63 by their trailing comments. All but three repeat the
	 * same SDK endpoint with sdkversion=5.0 already in the query. Entry 17 is the Weibo OAuth
	 * token endpoint, and entries 31 and 32 are QQ's OAuth token and user-id endpoints; these are
	 * the same numbers that requestWeiboAccessToken, requestQqAccessToken and requestOAuthUserInfo
	 * pass as their codes.
	 */
	final static String[] urls = {
		"http://api.gamehub.example/sdkapi.php?sdkversion=5.0", // 0
		"http://api.gamehub.example/sdkapi.php?sdkversion=5.0", // 1
		"http://api.gamehub.example/sdkapi.php?sdkversion=5.0", // 2
		"http://api.gamehub.example/sdkapi.php?sdkversion=5.0", // 3
		"http://api.gamehub.example/sdkapi.php?sdkversion=5.0", // 4
		"http://api.gamehub.example/sdkapi.php?sdkversion=5.0", // 5
		"http://api.gamehub.example/sdkapi.php?sdkversion=5.0", // 6
		"http://api.gamehub.example/sdkapi.php?sdkversion=5.0", // 7
		"http://api.gamehub.example/sdkapi.php?sdkversion=5.0", // 8
		"http://api.gamehub.example/sdkapi.php?sdkversion=5.0", // 9
		"http://api.gamehub.example/sdkapi.php?sdkversion=5.0", // 10
		"http://api.gamehub.example/sdkapi.php?sdkversion=5.0", // 11
		"http://api.gamehub.example/sdkapi.php?sdkversion=5.0", // 12
		"http://api.gamehub.example/sdkapi.php?sdkversion=5.0", // 13
		"http://api.gamehub.example/sdkapi.php?sdkversion=5.0", // 14
		"http://api.gamehub.example/sdkapi.php?sdkversion=5.0", // 15
		"http://api.gamehub.example/sdkapi.php?sdkversion=5.0", // 16
		"https://api.weibo.com/oauth2/access_token", // 17
		"http://api.gamehub.example/sdkapi.php?sdkversion=5.0", // 18
		"http://api.gamehub.example/sdkapi.php?sdkversion=5.0", // 19
		"http://api.gamehub.example/sdkapi.php?sdkversion=5.0", // 20
		"http://api.gamehub.example/sdkapi.php?sdkversion=5.0", // 21
		"http://api.gamehub.example/sdkapi.php?sdkversion=5.0", // 22
		"http://api.gamehub.example/sdkapi.php?sdkversion=5.0", // 23
		"http://api.gamehub.example/sdkapi.php?sdkversion=5.0", // 24
		"http://api.gamehub.example/sdkapi.php?sdkversion=5.0", // 25
		"http://api.gamehub.example/sdkapi.php?sdkversion=5.0", // 26
		"http://api.gamehub.example/sdkapi.php?sdkversion=5.0", // 27
		"http://api.gamehub.example/sdkapi.php?sdkversion=5.0", // 28
		"http://api.gamehub.example/sdkapi.php?sdkversion=5.0", // 29
		"http://api.gamehub.example/sdkapi.php?sdkversion=5.0", // 30
		"https://graph.qq.com/oauth2.0/token", // 31
		"https://graph.qq.com/oauth2.0/me", // 32
		"http://api.gamehub.example/sdkapi.php?sdkversion=5.0", // 33
		"http://api.gamehub.example/sdkapi.php?sdkversion=5.0", // 34
		"http://api.gamehub.example/sdkapi.php?sdkversion=5.0", // 35
		"http://api.gamehub.example/sdkapi.php?sdkversion=5.0", // 36
		"http://api.gamehub.example/sdkapi.php?sdkversion=5.0", // 37
		"http://api.gamehub.example/sdkapi.php?sdkversion=5.0", // 38
		"http://api.gamehub.example/sdkapi.php?sdkversion=5.0", // 39
		"http://api.gamehub.example/sdkapi.php?sdkversion=5.0", // 40
		"http://api.gamehub.example/sdkapi.php?sdkversion=5.0", // 41
		"http://api.gamehub.example/sdkapi.php?sdkversion=5.0", // 42
		"http://api.gamehub.example/sdkapi.php?sdkversion=5.0", // 43
		"http://api.gamehub.example/sdkapi.php?sdkversion=5.0", // 44
		"http://api.gamehub.example/sdkapi.php?sdkversion=5.0", // 45
		"http://api.gamehub.example/sdkapi.php?sdkversion=5.0", // 46
		"http://api.gamehub.example/sdkapi.php?sdkversion=5.0", // 47
		"http://api.gamehub.example/sdkapi.php?sdkversion=5.0", // 48
		"http://api.gamehub.example/sdkapi.php?sdkversion=5.0", // 49
		"http://api.gamehub.example/sdkapi.php?sdkversion=5.0", // 50
		"http://api.gamehub.example/sdkapi.php?sdkversion=5.0", // 51
		"http://api.gamehub.example/sdkapi.php?sdkversion=5.0", // 52
		"http://api.gamehub.example/sdkapi.php?sdkversion=5.0", // 53
		"http://api.gamehub.example/sdkapi.php?sdkversion=5.0", // 54
		"http://api.gamehub.example/sdkapi.php?sdkversion=5.0", // 55
		"http://api.gamehub.example/sdkapi.php?sdkversion=5.0", // 56
		"http://api.gamehub.example/sdkapi.php?sdkversion=5.0", // 57
		"http://api.gamehub.example/sdkapi.php?sdkversion=5.0", // 58
		"http://api.gamehub.example/sdkapi.php?sdkversion=5.0", // 59
		"http://api.gamehub.example/sdkapi.php?sdkversion=5.0", // 60
		"http://api.gamehub.example/sdkapi.php?sdkversion=5.0", // 61
		"http://api.gamehub.example/sdkapi.php?sdkversion=5.0", // 62
		"http://api.gamehub.example/sdkapi.php?sdkversion=5.0" // 63
	};
	/**
	 * Twenty codes: 0 through 17, plus 23 and 33. They cover every code passed by the login-key,
	 * version, SDK-params, logout, bar-URL, role, bind, check-code, reset and sendParams methods,
	 * and by the Weibo token request.
	 */
	final static int[] codesGroupOne = new int[]{0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,23,33};
	/**
	 * Nine entries but only eight distinct codes, because 18 is listed twice. They are the balance
	 * code 30, the two QQ codes 31 and 32, and the codes of requestAction18 to requestAction21 and
	 * requestAction34. Code 22, used by requestAction22, is in neither group.
	 */
	final static int[] codesGroupTwo = new int[]{18,21,18,19,20,30,31,32,34};
	final static int[] noCodes = {};

	/**
	 * Sends action "getloginkey" under code 0; the map ends up with three or four entries
	 * depending on whether a username was given.
	 */
	@SuppressWarnings("rawtypes")
	public static void requestLoginKey(Context context, CallbackHolder.ResultCallback cb,
									   String username, boolean isRight) {
		HashMap hashMap = new HashMap(4);
		hashMap.put("ac", "getloginkey");
		// A null or empty username leaves uid out of the map altogether rather than sending a
		// blank value.
		if(username != null && !username.equals(""))
			hashMap.put("uid", username);
		// Concatenating with the empty string stores the boolean as the text "true" or "false".
		hashMap.put("isright", isRight + "");
		hashMap.put("sdkversion", "5.0");
		new RequestTask(context,
				0, cb,
				hashMap).execute();
	}

	/**
	 * Same "getloginkey" action as requestLoginKey but under code 23, and it carries an opaque
	 * params string in place of the isright flag.
	 */
	@SuppressWarnings("rawtypes")
	public static void requestLoginKeyWithParams(Context context, CallbackHolder.ResultCallback cb,
												 String username, String params) {
		HashMap hashMap = new HashMap(4);
		hashMap.put("ac", "getloginkey");
		if(username != null && !username.equals(""))
			hashMap.put("uid", username);
		// params follows the same rule as uid, so when both are blank only ac and sdkversion are
		// sent.
		if(params != null && !params.equals(""))
			hashMap.put("params", params);
		hashMap.put("sdkversion", "5.0");
		new RequestTask(context,
				23, cb,
				hashMap).execute();
	}

	/**
	 * Version query under code 1. Nothing is checked here: a null appId, coopId or version is
	 * stored as a null value in the map instead of being skipped.
	 */
	@SuppressWarnings("rawtypes")
	public static void requestVersion(Context context, CallbackHolder.ResultCallback cb,
									  String appId, String coopId, String version) {
		HashMap hashMap = new HashMap(4);
		hashMap.put("ac", "version");
		hashMap.put("appid", appId);
		hashMap.put("coopid", coopId);
		hashMap.put("version", version);
		new RequestTask(context,
				1, cb,
				hashMap).execute();
	}

	/**
	 * Balance query (action "getyue") under code 30, identified only by the app id and session id;
	 * 30 is one of the codes listed in codesGroupTwo.
	 */
	@SuppressWarnings("rawtypes")
	public static void requestBalance(Context context, CallbackHolder.ResultCallback cb,
									  String appId, String sid) {
		HashMap hashMap = new HashMap(3);
		hashMap.put("ac", "getyue");
		hashMap.put("appid", appId);
		hashMap.put("sessionid", sid);
		new RequestTask(context,
				30, cb,
				hashMap).execute();
	}

	/**
	 * Sends only params and sdkversion under code 3, with no "ac" entry, unlike the other requests
	 * to the SDK endpoint.
	 */
	@SuppressWarnings("rawtypes")
	public static void requestSdkParams(Context context, CallbackHolder.ResultCallback cb,
										String params) {
		HashMap hashMap = new HashMap(2);
		hashMap.put("params", params);
		hashMap.put("sdkversion", "5.0");
		new RequestTask(context,
				3, cb,
				hashMap).execute();
	}

	/**
	 * Logout under code 4; the user goes under the key username, not uid as in the login-key
	 * requests.
	 */
	@SuppressWarnings("rawtypes")
	public static void requestLogout(Context context, CallbackHolder.ResultCallback cb,
									 String username) {
		HashMap hashMap = new HashMap(2);
		hashMap.put("ac", "logout");
		hashMap.put("username", username);
		new RequestTask(context,
				4, cb,
				hashMap).execute();
	}

	/**
	 * Looks up the bar URL for one app id under code 5.
	 */
	@SuppressWarnings("rawtypes")
	public static void requestBarUrl(Context context, CallbackHolder.ResultCallback cb,
									 String appid) {
		HashMap hashMap = new HashMap(2);
		hashMap.put("ac", "barurl");
		hashMap.put("appid", appid);
		new RequestTask(context,
				5, cb,
				hashMap).execute();
	}

	/**
	 * Reports a game role under code 6: server id and name, role id, name, level and creation
	 * time, plus the session and app id. roleinfo must be non-null because its getters are called
	 * directly. The initial capacity of 2 is only a sizing hint, and the map grows to hold all
	 * nine entries.
	 */
	@SuppressWarnings("rawtypes")
	public static void requestRoleInfo(Context context, CallbackHolder.ResultCallback cb,
									   RoleInfo roleinfo, String sid) {
		HashMap hashMap = new HashMap(2);
		hashMap.put("ac", "roleinfo");
		hashMap.put("sessionid", sid);
		hashMap.put("serverid", roleinfo.getServerId());
		hashMap.put("servername", roleinfo.getServerName());
		hashMap.put("roleid", roleinfo.getRoleId());
		hashMap.put("rolename", roleinfo.getRoleName());
		hashMap.put("rolelevel", roleinfo.getRoleLevel());
		hashMap.put("rolectime", roleinfo.getRoleCreateTime());
		// Appending the empty string makes the stored value a String, whatever type getAppId
		// returns.
		hashMap.put("appid", roleinfo.getAppId()
				+ "");
		new RequestTask(context,
				6, cb,
				hashMap).execute();
	}

	/**
	 * Binds the account held by gmcenter to an email under code 7, sending its username and
	 * session id along with the verification code and country code. The app id is read from the
	 * static GMcenter config rather than from the gmcenter argument, and type is always "2".
	 */
	@SuppressWarnings("rawtypes")
	public static void requestBindAccount(Context context, CallbackHolder.ResultCallback cb,
										  GMcenter gmcenter, String code, String email, String countryCode) {
		HashMap hashMap = new HashMap(8);
		hashMap.put("ac", "bindaccount");
		hashMap.put("username", gmcenter.getUsername());
		hashMap.put("code", code);
		hashMap.put("email", email);
		hashMap.put("countryCode", countryCode);
		hashMap.put("sessionid", gmcenter.getSid());
		hashMap.put("appid", GMcenter.getConfigInfo().getAppId()
				+ "");
		hashMap.put("type", "2");
		new RequestTask(context,
				7, cb,
				hashMap).execute();
	}

	/**
	 * Requests a check code under code 10. email and countryCode are always put in, even when
	 * null, while username and type are added only when non-null and non-empty. sendParams10 uses
	 * the same code 10 with a params-only map.
	 */
	@SuppressWarnings("rawtypes")
	public static void requestCheckCode(Context context, CallbackHolder.ResultCallback cb,
										String email, String username, String type, String countryCode) {
		HashMap hashMap = new HashMap(4);
		hashMap.put("ac", "checkcode");
		hashMap.put("email", email);
		hashMap.put("countryCode", countryCode);
		if(username != null && !username.equals(""))
			hashMap.put("username", username);
		if(type != null && !type.equals(""))
			hashMap.put("type", type);
		new RequestTask(context,
				10, cb, hashMap)
		.execute();
	}

	/**
	 * Password reset under code 11; both password fields are sent as given, and nothing here
	 * compares password with password2.
	 */
	@SuppressWarnings("rawtypes")
	public static void requestResetPassword(Context context, CallbackHolder.ResultCallback cb,
											String checkcode, String email, String password, String password2) {
		HashMap hashMap = new HashMap(5);
		hashMap.put("ac", "reset");
		hashMap.put("checkcode", checkcode);
		hashMap.put("email", email);
		hashMap.put("password", password);
		hashMap.put("password2", password2);
		new RequestTask(context,
				11, cb,
				hashMap).execute();
	}

	/**
	 * sendParams14, sendParams33, sendParams15, sendParams10 and sendParams16 each send a single
	 * params entry and differ only in the code they pass. With no "ac" or "sdkversion" entry, the
	 * whole payload is whatever params holds.
	 */
	@SuppressWarnings("rawtypes")
	public static void sendParams14(Context context, CallbackHolder.ResultCallback cb,
									String params) {
		HashMap hashMap = new HashMap(2);
		hashMap.put("params", params);
		new RequestTask(context,
				14, cb,
				hashMap).execute();
	}

	/**
	 * Same one-entry map as sendParams14, under code 33.
	 */
	@SuppressWarnings("rawtypes")
	public static void sendParams33(Context context, CallbackHolder.ResultCallback cb,
									String params) {
		HashMap hashMap = new HashMap(2);
		hashMap.put("params", params);
		new RequestTask(context,
				33, cb,
				hashMap).execute();
	}

	@SuppressWarnings("rawtypes")
	public static void sendParams15(Context context, CallbackHolder.ResultCallback cb,
									String params) {
		HashMap hashMap = new HashMap(2);
		hashMap.put("params", params);
		new RequestTask(context,
				15, cb,
				hashMap).execute();
	}

	/**
	 * Shares code 10 with requestCheckCode but sends params instead of the email fields.
	 */
	@SuppressWarnings("rawtypes")
	public static void sendParams10(Context context, CallbackHolder.ResultCallback cb,
									String params) {
		HashMap hashMap = new HashMap(2);
		hashMap.put("params", params);
		new RequestTask(context,
				10, cb,
				hashMap).execute();
	}

	@SuppressWarnings("rawtypes")
	public static void sendParams16(Context context, CallbackHolder.ResultCallback cb,
									String params) {
		HashMap hashMap = new HashMap(2);
		hashMap.put("params", params);
		new RequestTask(context,
				16, cb,
				hashMap).execute();
	}

	/**
	 * Builds an OAuth 2.0 authorization-code exchange from the five standard fields and sends it
	 * under code 31, whose urls entry is QQ's token endpoint.
	 */
	@SuppressWarnings("rawtypes")
	public static void requestQqAccessToken(Context context, CallbackHolder.ResultCallback cb,
											String clientid, String clientSecret, String grantType, String redirectUrl, String code) {
		HashMap hashMap = new HashMap(5);
		hashMap.put("client_id",clientid);
		hashMap.put("client_secret",clientSecret);
		hashMap.put("grant_type",grantType);
		hashMap.put("redirect_uri",redirectUrl);
		hashMap.put("code",code);
		new RequestTask(context,
				31, cb, hashMap)
		.execute();
	}

	/**
	 * Sends only access_token under code 32, whose urls entry is QQ's user-id endpoint, so a token
	 * from an earlier exchange is needed first.
	 */
	@SuppressWarnings("rawtypes")
	public static void requestOAuthUserInfo(Context context, CallbackHolder.ResultCallback cb,
											String accessToken) {
		HashMap hashMap = new HashMap(2);
		hashMap.put("access_token", accessToken);
		new RequestTask(context,
				32, cb,
				hashMap).execute();
	}

	/**
	 * Same five OAuth fields as requestQqAccessToken, under code 17, whose urls entry is the Weibo
	 * token endpoint.
	 */
	@SuppressWarnings("rawtypes")
	public static void requestWeiboAccessToken(Context context,CallbackHolder.ResultCallback cb,
											   String clientid, String clientSecret, String grantType, String redirectUrl, String code) {
		HashMap hashMap = new HashMap(5);
		hashMap.put("client_id",clientid);
		hashMap.put("client_secret",clientSecret);
		hashMap.put("grant_type",grantType);
		hashMap.put("redirect_uri",redirectUrl);
		hashMap.put("code",code);
		new RequestTask(context,
				17, cb, hashMap)
		.execute();
	}

	/**
	 * requestAction22, requestAction34, requestAction21, requestAction18, requestAction19 and
	 * requestAction20 each send a caller-chosen ac value as the only entry and differ only in
	 * their code.
	 */
	@SuppressWarnings("rawtypes")
	public static void requestAction22(Context context, CallbackHolder.ResultCallback cb, String ac) {
		HashMap hashMap = new HashMap(2);
		hashMap.put("ac", ac);
		new RequestTask(context,
				22, cb, hashMap)
		.execute();
	}

	@SuppressWarnings("rawtypes")
	public static void requestAction34(Context context, CallbackHolder.ResultCallback cb, String ac) {
		HashMap hashMap = new HashMap(2);
		hashMap.put("ac", ac);
		new RequestTask(context,
				34, cb, hashMap)
		.execute();
	}

	@SuppressWarnings("rawtypes")
	public static void requestAction21(Context context, CallbackHolder.ResultCallback cb, String ac) {
		HashMap hashMap = new HashMap(2);
		hashMap.put("ac", ac);
		new RequestTask(context,
				21, cb, hashMap)
		.execute();
	}

	@SuppressWarnings("rawtypes")
	public static void requestAction18(Context context, CallbackHolder.ResultCallback cb, String ac) {
		HashMap hashMap = new HashMap(2);
		hashMap.put("ac", ac);
		new RequestTask(context,
				18, cb, hashMap)
		.execute();
	}

	@SuppressWarnings("rawtypes")
	public static void requestAction19(Context context, CallbackHolder.ResultCallback cb, String ac) {
		HashMap hashMap = new HashMap(2);
		hashMap.put("ac", ac);
		new RequestTask(context,
				19, cb, hashMap)
		.execute();
	}

	@SuppressWarnings("rawtypes")
	public static void requestAction20(Context context, CallbackHolder.ResultCallback cb, String ac) {
		HashMap hashMap = new HashMap(2);
		hashMap.put("ac", ac);
		new RequestTask(context,
				20, cb, hashMap)
		.execute();
	}
}
