/*
 * Builds the request parameters for a set of SDK server actions and third-party OAuth calls, and
 * hands each map, with a numeric code and the caller's ResponseCallback, to a new CallbackHolder
 * whose execute() is called at once. Each method is independent and keeps no state, so calls can
 * be made in any order; the code is all that tells apart the methods whose maps are built the same
 * way. A static table of endpoint addresses and two arrays of codes sit alongside. Most table
 * entries are one SDK API address, and a few are token or identity endpoints of public OAuth
 * services.
 */
package com.belnedor.sdk.util;

import android.content.Context;

import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.data.RoleInfo;
import com.belnedor.sdk.util.CallbackHolder.ResponseCallback;

import java.util.HashMap;

public class SdkRequests {

	/**
	 * Indexed from 0: positions 17, 31 and 32 hold the OAuth endpoints, and every other position
	 * holds the same SDK API address.
	 */
	static final String[] urls = {
			"https://api.sdk-host.example/sdkapi.php?sdkversion=4.1",
			"https://api.sdk-host.example/sdkapi.php?sdkversion=4.1",
			"https://api.sdk-host.example/sdkapi.php?sdkversion=4.1",
			"https://api.sdk-host.example/sdkapi.php?sdkversion=4.1",
			"https://api.sdk-host.example/sdkapi.php?sdkversion=4.1",
			"https://api.sdk-host.example/sdkapi.php?sdkversion=4.1",
			"https://api.sdk-host.example/sdkapi.php?sdkversion=4.1",
			"https://api.sdk-host.example/sdkapi.php?sdkversion=4.1",
			"https://api.sdk-host.example/sdkapi.php?sdkversion=4.1",
			"https://api.sdk-host.example/sdkapi.php?sdkversion=4.1",
			"https://api.sdk-host.example/sdkapi.php?sdkversion=4.1",
			"https://api.sdk-host.example/sdkapi.php?sdkversion=4.1",
			"https://api.sdk-host.example/sdkapi.php?sdkversion=4.1",
			"https://api.sdk-host.example/sdkapi.php?sdkversion=4.1",
			"https://api.sdk-host.example/sdkapi.php?sdkversion=4.1",
			"https://api.sdk-host.example/sdkapi.php?sdkversion=4.1",
			"https://api.sdk-host.example/sdkapi.php?sdkversion=4.1",
			"https://api.weibo.com/oauth2/access_token",
			"https://api.sdk-host.example/sdkapi.php?sdkversion=4.1",
			"https://api.sdk-host.example/sdkapi.php?sdkversion=4.1",
			"https://api.sdk-host.example/sdkapi.php?sdkversion=4.1",
			"https://api.sdk-host.example/sdkapi.php?sdkversion=4.1",
			"https://api.sdk-host.example/sdkapi.php?sdkversion=4.1",
			"https://api.sdk-host.example/sdkapi.php?sdkversion=4.1",
			"https://api.sdk-host.example/sdkapi.php?sdkversion=4.1",
			"https://api.sdk-host.example/sdkapi.php?sdkversion=4.1",
			"https://api.sdk-host.example/sdkapi.php?sdkversion=4.1",
			"https://api.sdk-host.example/sdkapi.php?sdkversion=4.1",
			"https://api.sdk-host.example/sdkapi.php?sdkversion=4.1",
			"https://api.sdk-host.example/sdkapi.php?sdkversion=4.1",
			"https://api.sdk-host.example/sdkapi.php?sdkversion=4.1",
			"https://graph.qq.com/oauth2.0/token",
			"https://graph.qq.com/oauth2.0/me",
			"https://api.sdk-host.example/sdkapi.php?sdkversion=4.1",
			"https://api.sdk-host.example/sdkapi.php?sdkversion=4.1",
			"https://api.sdk-host.example/sdkapi.php?sdkversion=4.1",
			"https://api.sdk-host.example/sdkapi.php?sdkversion=4.1",
			"https://api.sdk-host.example/sdkapi.php?sdkversion=4.1",
			"https://api.sdk-host.example/sdkapi.php?sdkversion=4.1",
			"https://api.sdk-host.example/sdkapi.php?sdkversion=4.1",
			"https://api.sdk-host.example/sdkapi.php?sdkversion=4.1",
			"https://api.sdk-host.example/sdkapi.php?sdkversion=4.1",
			"https://api.sdk-host.example/sdkapi.php?sdkversion=4.1",
			"https://api.sdk-host.example/sdkapi.php?sdkversion=4.1",
			"https://api.sdk-host.example/sdkapi.php?sdkversion=4.1",
			"https://api.sdk-host.example/sdkapi.php?sdkversion=4.1",
			"https://api.sdk-host.example/sdkapi.php?sdkversion=4.1",
			"https://api.sdk-host.example/sdkapi.php?sdkversion=4.1",
			"https://api.sdk-host.example/sdkapi.php?sdkversion=4.1",
			"https://api.sdk-host.example/sdkapi.php?sdkversion=4.1",
			"https://api.sdk-host.example/sdkapi.php?sdkversion=4.1",
			"https://api.sdk-host.example/sdkapi.php?sdkversion=4.1",
			"https://api.sdk-host.example/sdkapi.php?sdkversion=4.1",
			"https://api.sdk-host.example/sdkapi.php?sdkversion=4.1",
			"https://api.sdk-host.example/sdkapi.php?sdkversion=4.1",
			"https://api.sdk-host.example/sdkapi.php?sdkversion=4.1",
			"https://api.sdk-host.example/sdkapi.php?sdkversion=4.1",
			"https://api.sdk-host.example/sdkapi.php?sdkversion=4.1",
			"https://api.sdk-host.example/sdkapi.php?sdkversion=4.1",
			"https://api.sdk-host.example/sdkapi.php?sdkversion=4.1",
			"https://api.sdk-host.example/sdkapi.php?sdkversion=4.1",
			"https://api.sdk-host.example/sdkapi.php?sdkversion=4.1",
			"https://api.sdk-host.example/sdkapi.php?sdkversion=4.1",
			"https://api.sdk-host.example/sdkapi.php?sdkversion=4.1"
	};

	/**
	 * Holds codes 0 to 17 plus 23 and 33; together with typeIdsSecond it covers every code passed
	 * below except 22, 35 and 36.
	 */
	static final int[] typeIdsFirst = { //
			0,
			1,
			2,
			3,
			4,
			5,
			6,
			7,
			8,
			9,
			10,
			11,
			12,
			13,
			14,
			15,
			16,
			17,
			23,
			33,
	};

	/**
	 * Nine entries but eight distinct codes, since 18 appears twice.
	 */
	static final int[] typeIdsSecond = { //
			18,
			21,
			18,
			19,
			20,
			30,
			31,
			32,
			34,
	};

	static final int[] noTypeIds = {};

	public static void getLoginKey(Context context, ResponseCallback cback,
			String uid, String appid, String coopid) {
		// Optional values are put only when non-null and non-empty, so the server gets no key
		// instead of an empty value, while ac and sdkversion are always sent. Example: uid "" and
		// appid "7" send ac, appid and sdkversion only. The capacity of 4 is only a sizing hint,
		// and the map grows if all five keys are set.
		HashMap<String, String> map = new HashMap<String, String>(4);
		map.put("ac", "getloginkey");
		if (uid != null && !uid.equals(""))
			map.put("uid", uid);
		if (appid != null && !appid.equals(""))
			map.put("appid", appid);
		if (coopid != null && !coopid.equals(""))
			map.put("coopid", coopid);
		map.put("sdkversion", "4.1");// 版本
		CallbackHolder ch = new CallbackHolder(context, 0, cback, map);
		ch.execute();
	}

	public static void getLoginKeyIsRight(Context context,
			ResponseCallback cback, String uid, boolean isright) {
		HashMap<String, String> map = new HashMap<String, String>(4);
		// Uses the same action and code 0 as getLoginKey, but adds the boolean as the text "true"
		// or "false" under isright.
		map.put("ac", "getloginkey");
		if (uid != null && !uid.equals(""))
			map.put("uid", uid);
		map.put("isright", isright + "");
		map.put("sdkversion", "4.1");// 版本
		CallbackHolder ch = new CallbackHolder(context, 0, cback, map);
		ch.execute();
	}

	public static void getLoginKeyWithParams(Context context,
			ResponseCallback cback, String uid, String params) {
		HashMap<String, String> map = new HashMap<String, String>(4);
		// Same login-key action, but under code 23, with one params string in place of appid and
		// coopid.
		map.put("ac", "getloginkey");
		if (uid != null && !uid.equals(""))
			map.put("uid", uid);
		if (params != null && !params.equals(""))
			map.put("params", params);
		map.put("sdkversion", "4.1");// 版本
		CallbackHolder ch = new CallbackHolder(context, 23, cback, map);
		ch.execute();
	}

	/** 检测版本号 */
	public static void checkVersion(Context context, ResponseCallback cback,
			String appId, String coopId, String version) {
		HashMap<String, String> map = new HashMap<String, String>(4);
		// All three values are put even when null or empty, unlike the optional keys of the
		// login-key methods.
		map.put("ac", "version");
		map.put("appid", appId);
		map.put("coopid", coopId);
		map.put("version", version);
		CallbackHolder ch = new CallbackHolder(context, 1, cback, map);
		ch.execute();
	}

	/** 得到帐号余额 */
	public static void getBalance(Context context, ResponseCallback cback,
			String uname, String sessionid) {
		HashMap<String, String> map = new HashMap<String, String>(3);
		map.put("ac", "getyue");
		// The uname argument is sent under the key appid.
		map.put("appid", uname);
		map.put("sessionid", sessionid);
		CallbackHolder ch = new CallbackHolder(context, 30, cback, map);
		ch.execute();
	}

	public static void postParams(Context context, ResponseCallback cback,
			String params) {
		HashMap<String, String> map = new HashMap<String, String>(2);
		// Only params and sdkversion are sent, with no ac key, under code 3.
		map.put("params", params);
		map.put("sdkversion", "4.1");// 版本
		CallbackHolder ch = new CallbackHolder(context, 3, cback, map);
		ch.execute();
	}

	public static void logout(Context context, ResponseCallback cback,
			String username) {
		HashMap<String, String> map = new HashMap<String, String>(2);
		// Username is put even when null or empty, under code 4.
		map.put("ac", "logout");
		map.put("username", username);
		CallbackHolder ch = new CallbackHolder(context, 4, cback, map);
		ch.execute();
	}

	public static void getBarUrl(Context context, ResponseCallback cback,
			String uname) {
		HashMap<String, String> map = new HashMap<String, String>(2);
		map.put("ac", "barurl");
		// As in getBalance, uname goes out under the key appid.
		map.put("appid", uname);
		CallbackHolder ch = new CallbackHolder(context, 5, cback, map);
		ch.execute();
	}

	/** 上传角色信息 */
	public static void submitRoleInfo(Context context, ResponseCallback cback,
			RoleInfo roleInfo, String sessionid) {
		// roleInfo must be non-null; nine entries go into a map sized for 2, so it resizes as they
		// are added.
		HashMap<String, String> map = new HashMap<String, String>(2);
		map.put("ac", "roleinfo");
		map.put("sessionid", sessionid);
		map.put("serverid", roleInfo.getServerId());
		map.put("servername", roleInfo.getServerName());
		map.put("roleid", roleInfo.getRoleId());
		map.put("rolename", roleInfo.getRoleName());
		map.put("rolelevel", roleInfo.getRoleLevel());
		map.put("rolectime", roleInfo.getRoleCreateTime());
		// Appending to "" sends whatever getAppId returns in its text form.
		map.put("appid", roleInfo.getAppId() + "");
		CallbackHolder ch = new CallbackHolder(context, 6, cback, map);
		ch.execute();
	}

	/** 绑定账号 */
	public static void bindAccount(Context context, ResponseCallback cback,
			GMcenter gMcenter, String code, String email, String countryCode) {
		HashMap<String, String> map = new HashMap<String, String>(8);
		map.put("ac", "bindaccount");
		// Username and session id come from the gMcenter argument, but the app id comes from the
		// static GMcenter configuration; type is always "2".
		map.put("username", gMcenter.getUsername());
		map.put("code", code);
		map.put("email", email);
		map.put("countryCode", countryCode);
		map.put("sessionid", gMcenter.getSid());
		map.put("appid", GMcenter.getConfigInfo().getAppId() + "");
		map.put("type", "2");
		CallbackHolder ch = new CallbackHolder(context, 7, cback, map);
		ch.execute();
	}

	/** 发送验证码 */
	public static void checkCode(Context context, ResponseCallback cback,
			String email, String username, String type, String countryCode) {
		HashMap<String, String> map = new HashMap<String, String>(4);
		// Email and countryCode are always put; username and type only when non-empty. Code 10 is
		// also what sendParams10 uses.
		map.put("ac", "checkcode");
		map.put("email", email);
		map.put("countryCode", countryCode);
		if (username != null && !username.equals(""))
			map.put("username", username);
		if (type != null && !type.equals(""))
			map.put("type", type);
		CallbackHolder ch = new CallbackHolder(context, 10, cback, map);
		ch.execute();
	}

	/** 重置密码 */
	public static void resetPassword(Context context, ResponseCallback cback,
			String checkCode, String email, String newPassword, String againPws) {
		HashMap<String, String> map = new HashMap<String, String>(5);
		map.put("ac", "reset");
		// Both password fields are sent as given, and nothing here compares them.
		map.put("checkcode", checkCode);
		map.put("email", email);
		map.put("password", newPassword);
		map.put("password2", againPws);
		CallbackHolder ch = new CallbackHolder(context, 11, cback, map);
		ch.execute();
	}

	/** 通过邮箱查找账号 */
	public static void findAccount(Context context, ResponseCallback cback,
			String email) {
		HashMap<String, String> map = new HashMap<String, String>(3);
		// Only ac and email are sent, under code 12.
		map.put("ac", "findaccount");
		map.put("email", email);
		CallbackHolder ch = new CallbackHolder(context, 12, cback, map);
		ch.execute();

	}

	public static void sendParams14(Context context, ResponseCallback cback,
			String params) {
		HashMap<String, String> map = new HashMap<String, String>(2);
		// sendParams14, 33, 15, 10 and 16 build the same one-key map and differ only in the code,
		// which matches the number in each name.
		map.put("params", params);
		CallbackHolder ch = new CallbackHolder(context, 14, cback, map);
		ch.execute();
	}

	public static void sendParams33(Context context, ResponseCallback cback,
			String params) {
		HashMap<String, String> map = new HashMap<String, String>(2);
		// Code 33 is one of the two codes listed in typeIdsFirst after the 0 to 17 run.
		map.put("params", params);
		CallbackHolder ch = new CallbackHolder(context, 33, cback, map);
		ch.execute();
	}

	public static void sendParams15(Context context, ResponseCallback cback,
			String params) {
		HashMap<String, String> map = new HashMap<String, String>(2);
		// Same map as sendParams14, sent under code 15.
		map.put("params", params);
		CallbackHolder ch = new CallbackHolder(context, 15, cback, map);
		ch.execute();
	}

	public static void sendParams10(Context context, ResponseCallback cback,
			String params) {
		HashMap<String, String> map = new HashMap<String, String>(2);
		// Shares code 10 with checkCode but sends only params.
		map.put("params", params);
		CallbackHolder ch = new CallbackHolder(context, 10, cback, map);
		ch.execute();
	}

	public static void sendParams16(Context context, ResponseCallback cback,
			String params) {
		HashMap<String, String> map = new HashMap<String, String>(2);
		// Same map again, sent under code 16.
		map.put("params", params);
		CallbackHolder ch = new CallbackHolder(context, 16, cback, map);
		ch.execute();
	}

	public static void requestAccessToken(Context context,
			ResponseCallback cback, String client_id, String client_secret,
			String grant_type, String redirect_uri, String code) {
		HashMap<String, String> map = new HashMap<String, String>(5);
		// The five OAuth fields are passed unchanged; code 31 is the position of a token endpoint
		// in urls.
		map.put("client_id", client_id);
		map.put("client_secret", client_secret);
		map.put("grant_type", grant_type);
		map.put("redirect_uri", redirect_uri);
		map.put("code", code);
		CallbackHolder ch = new CallbackHolder(context, 31, cback, map);
		ch.execute();
	}

	public static void getUserInfo(Context context, ResponseCallback cback,
			String access_token) {
		HashMap<String, String> map = new HashMap<String, String>(2);
		// Code 32 is the position in urls of the identity endpoint that follows the token endpoint
		// used by requestAccessToken.
		map.put("access_token", access_token);
		CallbackHolder ch = new CallbackHolder(context, 32, cback, map);
		ch.execute();
	}

	public static void requestWeiboToken(Context context,
			ResponseCallback cback, String client_id, String client_secret,
			String grant_type, String redirect_uri, String code) {
		HashMap<String, String> map = new HashMap<String, String>(5);
		// Builds the same five-field map as requestAccessToken; only the code differs, and 17 is
		// the position in urls of a different token endpoint.
		map.put("client_id", client_id);
		map.put("client_secret", client_secret);
		map.put("grant_type", grant_type);
		map.put("redirect_uri", redirect_uri);
		map.put("code", code);
		CallbackHolder ch = new CallbackHolder(context, 17, cback, map);
		ch.execute();
	}

	public static void requestQqUserInfo(Context context, ResponseCallback cback,
			String access_token, String appId, String openId) {
		HashMap<String, String> map = new HashMap<String, String>(3);
		map.put("access_token", access_token);
		// The appId argument goes out under the key oauth_consumer_key, alongside the token and
		// openid.
		map.put("oauth_consumer_key", appId);
		map.put("openid", openId);
		CallbackHolder ch = new CallbackHolder(context, 35, cback, map);
		ch.execute();
	}

	public static void requestSinaUserInfo(Context context, ResponseCallback cback,
			String access_token, String uid) {
		HashMap<String, String> map = new HashMap<String, String>(2);
		// Sends the token and uid under code 36.
		map.put("access_token", access_token);
		map.put("uid", uid);
		CallbackHolder ch = new CallbackHolder(context, 36, cback, map);
		ch.execute();
	}

	public static void sendAction22(Context context, ResponseCallback cback,
			String ac) {
		HashMap<String, String> map = new HashMap<String, String>(2);
		// The sendAction methods put the caller's ac string as their only key, so the caller picks
		// the action, and each differs only in the code given in its name.
		map.put("ac", ac);
		CallbackHolder ch = new CallbackHolder(context, 22, cback, map);
		ch.execute();
	}

	public static void sendAction34(Context context, ResponseCallback cback,
			String ac) {
		HashMap<String, String> map = new HashMap<String, String>(2);
		// Code 34 is one of the entries in typeIdsSecond.
		map.put("ac", ac);
		CallbackHolder ch = new CallbackHolder(context, 34, cback, map);
		ch.execute();
	}

	public static void sendAction21(Context context, ResponseCallback cback,
			String ac) {
		HashMap<String, String> map = new HashMap<String, String>(2);
		// Same one-key map, sent under code 21.
		map.put("ac", ac);
		CallbackHolder ch = new CallbackHolder(context, 21, cback, map);
		ch.execute();
	}

	public static void sendAction18(Context context, ResponseCallback cback,
			String ac) {
		HashMap<String, String> map = new HashMap<String, String>(2);
		// Same one-key map under code 18, the code listed twice in typeIdsSecond.
		map.put("ac", ac);
		CallbackHolder ch = new CallbackHolder(context, 18, cback, map);
		ch.execute();
	}

	public static void sendAction19(Context context, ResponseCallback cback,
			String ac) {
		HashMap<String, String> map = new HashMap<String, String>(2);
		// Same one-key map, sent under code 19.
		map.put("ac", ac);
		CallbackHolder ch = new CallbackHolder(context, 19, cback, map);
		ch.execute();
	}

	public static void sendAction20(Context context, ResponseCallback cback,
			String ac) {
		HashMap<String, String> map = new HashMap<String, String>(2);
		// Same one-key map, sent under code 20.
		map.put("ac", ac);
		CallbackHolder ch = new CallbackHolder(context, 20, cback, map);
		ch.execute();
	}

}
