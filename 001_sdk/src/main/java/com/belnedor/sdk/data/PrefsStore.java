/*
 * Static helpers that read and write small global values through SharedPrefs stores opened by name
 * with the application context. These values are the session id, user id, password, login type,
 * user count and caller-keyed strings. Every method except getNotTips uses the store named "abc",
 * while getNotTips reads from a separate "notips" store. Each call fetches its store anew, so this
 * class holds no state of its own and its methods can be called in any order.
 */
package com.belnedor.sdk.data;

import android.content.Context;

import com.belnedor.sdk.util.SharedPrefs;

/**
 * 存储全局的简单数据
 *
 */
public class PrefsStore {

	public static void saveSessionId(Context context, String sessionId) {
		// Stored under the fixed key "sessionid". After clearSessionId removes that key,
		// getSessionId returns "".
		SharedPrefs.getInstance(context.getApplicationContext(),"abc").putString("sessionid", sessionId);
	}

	public static String getSessionId(Context context) {
		return SharedPrefs.getInstance(context.getApplicationContext(),"abc").getString("sessionid", "");
	}

	public static void clearSessionId(Context context) {
		SharedPrefs.getInstance(context.getApplicationContext(),"abc").remove("sessionid");
	}

	public static void saveUserId(Context context, String userId) {
		SharedPrefs.getInstance(context.getApplicationContext(),"abc").putString("u", userId);
	}

	public static String getUserId(Context context) {
		return SharedPrefs.getInstance(context.getApplicationContext(),"abc").getString("u", "");
	}

	public static void saveString(Context context, String key, String value) {
		// Caller keys share the "abc" store with the fixed keys used here, so a key of "u" or "p"
		// would read or replace the user id or password.
		SharedPrefs.getInstance(context.getApplicationContext(), "abc").putString(key, value);
	}

	public static String getString(Context context, String key) {
		return SharedPrefs.getInstance(context.getApplicationContext(), "abc").getString(key, "");
	}

	public static void savePassword(Context context, String pw) {
		SharedPrefs.getInstance(context.getApplicationContext(), "abc").putString("p", pw);
	}

	public static String getPassword(Context context) {
		return SharedPrefs.getInstance(context.getApplicationContext(), "abc").getString("p", "");
	}

	/**
	 * The user id itself is the key, so each user keeps one setting string in the same key space
	 * as saveString and saveEntry.
	 */
	public static void saveSetting(Context context,String userId,String is){
		SharedPrefs.getInstance(context.getApplicationContext(), "abc").putString(userId, is);
	}
	public static String getSetting(Context context,String userId){
		return SharedPrefs.getInstance(context.getApplicationContext(), "abc").getString(userId,"");
	}
	public static String getNotTips(Context context){
		return SharedPrefs.getInstance(context.getApplicationContext(), "notips").getString("notips","");
	}
	public static void saveLoginType(Context context,String loginType){
		SharedPrefs.getInstance(context.getApplicationContext(), "abc").putString("logintype", loginType);
	}
	public static String getLoginType(Context context){
		// Defaults to "1" rather than "" when no login type has been saved.
		return SharedPrefs.getInstance(context.getApplicationContext(), "abc").getString("logintype", "1");
	}

	/**
	 * The openid is used directly as the key, one entry string per openid.
	 */
	public static void saveEntry(Context context,String openid,String entry)
	{
		SharedPrefs.getInstance(context.getApplicationContext(), "abc").putString(openid, entry);
	}

	public static String getEntry(Context context,String openid)
	{
		return SharedPrefs.getInstance(context.getApplicationContext(),"abc").getString(openid, "");
	}

	public static void saveUserCount(Context context,int count){
		// Stored as an int under "userrnums". getUserCount returns 0 when nothing has been saved.
		SharedPrefs.getInstance(context.getApplicationContext(),"abc").putInt("userrnums",(int)count);
	}

	public static int getUserCount(Context context){
		return SharedPrefs.getInstance(context.getApplicationContext(),"abc").getInt("userrnums",(int)0);
	}
}
