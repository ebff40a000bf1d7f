/*
 * Keeps login and UI state as string and int entries in the "abc" preference store reached through
 * SharedPrefs, plus one read from a separate "notips" store. Each method fetches the store afresh
 * from the caller's application context, so nothing is cached here and calls can come in any
 * order. String readers fall back to "" for an absent key, except the login type ("1"), the float
 * position and the third-party id (both null). The float view position is kept as "x,y" text and
 * parsed back into an int pair.
 */
package com.belnedor.sdk.data;

import android.content.Context;

import com.belnedor.sdk.util.StringUtil;
import com.belnedor.sdk.util.SharedPrefs;

public class SessionStore
{
	/**
	 * Written under "sessionid"; after clearSessionId removes that key, getSessionId returns "".
	 */
	public static void saveSessionId(Context context, String sessionId)
    {
		SharedPrefs.getInstance(context.getApplicationContext(), "abc").putString("sessionid", sessionId);
    }

    public static String getSessionId(Context context)
    {
    	return SharedPrefs.getInstance(context.getApplicationContext(), "abc").getString("sessionid", "");
    }
    
    
    public static void clearSessionId(Context context)
    {
    	SharedPrefs.getInstance(context.getApplicationContext(), "abc").remove("sessionid");
    }
    
    public static void saveUsername(Context context, String username)
    {
		SharedPrefs.getInstance(context.getApplicationContext(), "abc").putString("u", username);
    }
    
    public static String getUsername(Context context)
    {
    	return SharedPrefs.getInstance(context.getApplicationContext(), "abc").getString("u", "");
    }
   
    /**
     * Writes into the same store as the fixed keys, so a caller key such as "u" or "sessionid"
     * replaces the username or session id; putPref and putValue make the same write.
     */
    public static void putString(Context context, String key, String value)
    {
		SharedPrefs.getInstance(context.getApplicationContext(), "abc").putString(key, value);
    }
    
    public static String getString(Context context, String key)
    {
    	return SharedPrefs.getInstance(context.getApplicationContext(), "abc").getString(key, "");
    }
    
    public static void savePassword(Context context, String  password)
    {
		SharedPrefs.getInstance(context.getApplicationContext(), "abc").putString("p", password);
    }
    
    public static String getPassword(Context context)
    {
    	return SharedPrefs.getInstance(context.getApplicationContext(), "abc").getString("p", "");
    }
    
    
    public static void putPref(Context context, String key, String value)
    {
    	SharedPrefs.getInstance(context.getApplicationContext(), "abc").putString(key, value);
    }
    
    public static String getPref(Context context, String key)
    {
    	return SharedPrefs.getInstance(context.getApplicationContext(), "abc").getString(key, "");
    }
    
    public static void saveLoginType(Context context, String loginType)
    {
    	SharedPrefs.getInstance(context.getApplicationContext(), "abc").putString("logintype", loginType);
    }
    
    public static String getLoginType(Context context){
    	// An absent login type reads as "1", not "".
    	return SharedPrefs.getInstance(context.getApplicationContext(), "abc").getString("logintype", "1");
    }
    
    public static void putValue(Context context, String key, String value) {
    	SharedPrefs.getInstance(context.getApplicationContext(), "abc").putString(key, value);
    }
    
    public static String getValue(Context context, String key){
    	return SharedPrefs.getInstance(context.getApplicationContext(), "abc").getString(key, "");
    }
    
    public static void saveUserRNums(Context context, int userRNums) {
    	SharedPrefs.getInstance(context.getApplicationContext(), "abc").putInt("userrnums", userRNums);
    }
    
    public static int getUserRNums(Context context) {
    	// Stored with putInt; an absent key reads as 0.
    	return SharedPrefs.getInstance(context.getApplicationContext(), "abc").getInt("userrnums", 0);
    }
    
    //获取不再提示登录
    public static String getNoTips(Context context){
   	 // Reads from the "notips" store rather than "abc", and no method here writes this key.
   	 return SharedPrefs.getInstance(context.getApplicationContext(), "notips").getString("notips", "");
   }
    
    public static void saveFloatViewPosition(Context context, int x, int y) {
    	// For x=120, y=-40 this stores "120,-40"; appending the char ',' to a String concatenates
    	// rather than adding numerically.
    	String pos = String.valueOf(x) + ',' + String.valueOf(y);
    	SharedPrefs.getInstance(context.getApplicationContext(), "abc").putString("float_view_position", pos);
    }
    
    public static int[] getFloatViewPosition(Context context) {
    	// A null default lets a never-saved position fail the isEmpty check below and come back as
    	// null.
    	String fvp = SharedPrefs.getInstance(context.getApplicationContext(), "abc").getString("float_view_position", null);
    	
    	if (StringUtil.isEmpty(fvp))
    		return null;
    	
    	// "120,-40" splits into ["120", "-40"] and parses to {120, -40}; text without a comma or
    	// with non-numeric parts makes the loop throw instead of returning null.
    	String[] p = fvp.split(",");
    	
    	int[] r = new int[2];
    	
    	for (int i = 0; i < 2; ++i) {
    		r[i] = Integer.parseInt(p[i]);
    	}
    	
    	return r;
    }
    
    public static void saveFloatViewBgResName(Context context, String resName) {
    	SharedPrefs.getInstance(context.getApplicationContext(), "abc").putString("float_view_bg_res_name", resName);
    }
    
	public static void saveThirdPartId(Context context, String thirdPartId)
    {
		SharedPrefs.getInstance(context.getApplicationContext(), "abc").putString("thirdPartId", thirdPartId);
    }
	
	/**
	 * Passes null as the default, so an unset id returns null instead of "".
	 */
	public static String getThirdPartId(Context context)
    {
		
    	// Uses get() rather than getString with a "" default, so the result for a missing key is
    	// whatever SharedPrefs.get returns.
    	return SharedPrefs.getInstance(context.getApplicationContext(), "abc").getString("thirdPartId", null);
    }
    
}
