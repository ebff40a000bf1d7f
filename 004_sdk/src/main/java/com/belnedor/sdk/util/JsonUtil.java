/*
 * Helpers for the SDK's requests: debug logging behind a static flag, null-tolerant string and int
 * conversion, a reversible XOR-plus-text encoding pair, dp-to-pixel conversion, and two builders
 * for the login and register bodies. Both builders produce the same nested JSON. It holds userInfo
 * with the credentials, mobileInfo with device, locale, network and telephony details, clientInfo
 * and gameInfo from ConfigInfo, plus the action name and a millisecond timestamp. Each section is
 * filled in its own try block, so a failure leaves that section partly filled while the rest is
 * still built.
 */
package com.belnedor.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.IOException;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import com.belnedor.sdk.data.ConfigInfo;

import lib.codec.text.TextDecoder;
import lib.codec.text.TextEncoder;

public class JsonUtil
{
  /**
   * Off by default; logDebug writes at error level under tag only while this is set.
   */
  public static boolean debugEnabled = false;
  public static String tag = "sdk3.3";

  public static void logDebug(String paramString)
  {
    if (debugEnabled)
      Log.e(tag, paramString);
  }

  public static String trimString(String paramString)
  {
    // Null or empty input returns ""; a whitespace-only string also ends up "" after trim.
    String str = "";
    if (!TextUtils.isEmpty(paramString))
      str = paramString.trim();
    return str;
  }

  public static String toText(Object paramObject)
  {
    // Returns "" for null or for an object whose toString is empty; otherwise returns the toString
    // result.
    String str = "";
    if (paramObject != null)
    {
      if (!TextUtils.isEmpty(paramObject.toString()))
        str = paramObject.toString();
    }
    return str;
  }

  /**
   * Parses the trimmed toString as a decimal int. Null, non-numeric text and values outside int
   * range all yield 0, and parse errors are logged.
   */
  public static int toInt(Object paramObject)
  {
    int i = 0;
    if (paramObject == null)
      return i;
    try
    {
      i = Integer.valueOf(paramObject.toString().trim()).intValue();
    }
    catch (NumberFormatException localNumberFormatException)
    {
      localNumberFormatException.printStackTrace();
    }
    return i;
  }

  // XORs each byte with 0x7B and encodes the result as text.
  public static String obfuscate(String paramString)
  {
    byte[] arrayOfByte = paramString.getBytes();
    for (int i = 0; i < arrayOfByte.length; i++)
    {
      int j = arrayOfByte[i];
      arrayOfByte[i] = ((byte)(j ^ 0x7B));
    }
    return new TextEncoder().encode(arrayOfByte);
  }

  /**
   * paramString1 becomes ac, paramString2 and paramString3 the username and password. Text is
   * always returned, even when some puts failed.
   */
  public static String buildLoginParams(String paramString1, Context paramContext, String paramString2, String paramString3, ConfigInfo paramAccountInfo)
  {
    JSONObject localJSONObject1 = new JSONObject();
    try
    {
      localJSONObject1.put("username", paramString2);
      localJSONObject1.put("registType", "1");
      localJSONObject1.put("password", paramString3);
    }
    catch (JSONException localJSONException1)
    {
      localJSONException1.printStackTrace();
    }
    JSONObject localJSONObject2 = new JSONObject();
    try
    {
      localJSONObject2.put("model", Build.MODEL);
      DisplayMetrics localDisplayMetrics = new DisplayMetrics();
      localDisplayMetrics = paramContext.getApplicationContext().getResources().getDisplayMetrics();
      Locale localLocale = paramContext.getApplicationContext().getResources().getConfiguration().locale;
      // getActiveNetworkInfo gives null without a connection, which leaves apn empty. Type 1
      // yields "WIFI" and type 0 the mobile subtype name.
      ConnectivityManager localConnectivityManager = (ConnectivityManager)paramContext.getSystemService("connectivity");
      NetworkInfo localNetworkInfo = localConnectivityManager.getActiveNetworkInfo();
      String str2 = "";
      if ((localNetworkInfo != null) && (!localNetworkInfo.equals("")) && (localNetworkInfo.isAvailable()))
      {
        if (localNetworkInfo.getType() == 1)
          str2 = "WIFI";
        else if ((localNetworkInfo != null) && (localNetworkInfo.getType() == 0))
          str2 = localNetworkInfo.getSubtypeName();
      }
      String str3 = localLocale.getLanguage();
      localJSONObject2.put("height", localDisplayMetrics.heightPixels);
      localJSONObject2.put("cellId", "0");
      localJSONObject2.put("smsCenter", "0");
      localJSONObject2.put("width", localDisplayMetrics.widthPixels);
      // The telephony calls need phone-state permission. Without it the SecurityException is
      // caught below, and every mobileInfo field after the failing call is left out.
      String str4 = ((TelephonyManager)paramContext.getSystemService("phone")).getDeviceId();
      localJSONObject2.put("imei", str4);
      localJSONObject2.put("cpu", Build.CPU_ABI);
      localJSONObject2.put("language", str3);
      String str6 = ((TelephonyManager)paramContext.getSystemService("phone")).getSubscriberId();
      localJSONObject2.put("imsi", str6);
      localJSONObject2.put("apn", str2);
      String str7 = ((TelephonyManager)paramContext.getSystemService("phone")).getSimCountryIso().toUpperCase();
      localJSONObject2.put("country", str7);
      // osversion is the API level and the release joined by ';', e.g. "19;4.4.2".
      String str9 = new StringBuilder(String.valueOf(Build.VERSION.SDK)).append(";").append(Build.VERSION.RELEASE).toString();
      localJSONObject2.put("osversion", str9);
      String str10 = ((TelephonyManager)paramContext.getSystemService("phone")).getLine1Number();
      localJSONObject2.put("phone", str10);
    }
    catch (JSONException | SecurityException localJSONException2)
    {
      localJSONException2.printStackTrace();
    }
    JSONObject localJSONObject3 = new JSONObject();
    try
    {
      // A null ConfigInfo throws NullPointerException here, which the JSONException catch does not
      // handle, so the whole call fails.
      localJSONObject3.put("subCoopId", paramAccountInfo.getCoopId());
      localJSONObject3.put("editionId", "1.0.1");
      localJSONObject3.put("platformId", "YOUR_PLATFORM_ID");
      localJSONObject3.put("productId", paramAccountInfo.getAppId());
    }
    catch (JSONException localJSONException3)
    {
      localJSONException3.printStackTrace();
    }
    JSONObject localJSONObject4 = new JSONObject();
    try
    {
      localJSONObject4.put("coopid", paramAccountInfo.getCoopId());
    }
    catch (JSONException localJSONException4)
    {
      localJSONException4.printStackTrace();
    }
    JSONObject localJSONObject5 = new JSONObject();
    try
    {
      localJSONObject5.put("ac", paramString1);
      // The timestamp is taken when the outer object is built, in milliseconds, as a decimal
      // string.
      String str11 = Long.toString(System.currentTimeMillis());
      localJSONObject5.put("time", str11);
      localJSONObject5.put("userInfo", localJSONObject1);
      localJSONObject5.put("mobileInfo", localJSONObject2);
      localJSONObject5.put("clientInfo", localJSONObject3);
      localJSONObject5.put("gameInfo", localJSONObject4);
    }
    catch (JSONException localJSONException5)
    {
      localJSONException5.printStackTrace();
    }
    // JSONObject.toString gives compact JSON with no guaranteed key order.
    return localJSONObject5.toString();
  }

  /**
   * Same body as buildLoginParams, except userInfo also carries code from paramString4. The
   * mobileInfo, clientInfo and gameInfo sections are built identically, so changes to one builder
   * usually belong in both.
   */
  public static String buildRegisterParams(String paramString1, Context paramContext, String paramString2, String paramString3, String paramString4, ConfigInfo paramAccountInfo)
  {
    JSONObject localJSONObject1 = new JSONObject();
    try
    {
      localJSONObject1.put("username", paramString2);
      localJSONObject1.put("registType", "1");
      localJSONObject1.put("password", paramString3);
      localJSONObject1.put("code", paramString4);
    }
    catch (JSONException localJSONException1)
    {
      localJSONException1.printStackTrace();
    }
    JSONObject localJSONObject2 = new JSONObject();
    try
    {
      localJSONObject2.put("model", Build.MODEL);
      DisplayMetrics localDisplayMetrics = new DisplayMetrics();
      localDisplayMetrics = paramContext.getApplicationContext().getResources().getDisplayMetrics();
      Locale localLocale = paramContext.getApplicationContext().getResources().getConfiguration().locale;
      ConnectivityManager localConnectivityManager = (ConnectivityManager)paramContext.getSystemService("connectivity");
      NetworkInfo localNetworkInfo = localConnectivityManager.getActiveNetworkInfo();
      String str2 = "";
      if ((localNetworkInfo != null) && (!localNetworkInfo.equals("")) && (localNetworkInfo.isAvailable()))
      {
        if (localNetworkInfo.getType() == 1)
          str2 = "WIFI";
        else if ((localNetworkInfo != null) && (localNetworkInfo.getType() == 0))
          str2 = localNetworkInfo.getSubtypeName();
      }
      String str3 = localLocale.getLanguage();
      localJSONObject2.put("height", localDisplayMetrics.heightPixels);
      localJSONObject2.put("cellId", "0");
      localJSONObject2.put("smsCenter", "0");
      localJSONObject2.put("width", localDisplayMetrics.widthPixels);
      String str4 = ((TelephonyManager)paramContext.getSystemService("phone")).getDeviceId();
      localJSONObject2.put("imei", str4);
      localJSONObject2.put("cpu", Build.CPU_ABI);
      localJSONObject2.put("language", str3);
      String str6 = ((TelephonyManager)paramContext.getSystemService("phone")).getSubscriberId();
      localJSONObject2.put("imsi", str6);
      localJSONObject2.put("apn", str2);
      String str7 = ((TelephonyManager)paramContext.getSystemService("phone")).getSimCountryIso().toUpperCase();
      localJSONObject2.put("country", str7);
      String str9 = new StringBuilder(String.valueOf(Build.VERSION.SDK)).append(";").append(Build.VERSION.RELEASE).toString();
      localJSONObject2.put("osversion", str9);
      String str10 = ((TelephonyManager)paramContext.getSystemService("phone")).getLine1Number();
      localJSONObject2.put("phone", str10);
    }
    catch (JSONException | SecurityException localJSONException2)
    {
      localJSONException2.printStackTrace();
    }
    JSONObject localJSONObject3 = new JSONObject();
    try
    {
      localJSONObject3.put("subCoopId", paramAccountInfo.getCoopId());
      localJSONObject3.put("editionId", "1.0.1");
      localJSONObject3.put("platformId", "YOUR_PLATFORM_ID");
      localJSONObject3.put("productId", paramAccountInfo.getAppId());
    }
    catch (JSONException localJSONException3)
    {
      localJSONException3.printStackTrace();
    }
    JSONObject localJSONObject4 = new JSONObject();
    try
    {
      localJSONObject4.put("coopid", paramAccountInfo.getCoopId());
    }
    catch (JSONException localJSONException4)
    {
      localJSONException4.printStackTrace();
    }
    JSONObject localJSONObject5 = new JSONObject();
    try
    {
      localJSONObject5.put("ac", paramString1);
      String str11 = Long.toString(System.currentTimeMillis());
      localJSONObject5.put("time", str11);
      localJSONObject5.put("userInfo", localJSONObject1);
      localJSONObject5.put("mobileInfo", localJSONObject2);
      localJSONObject5.put("clientInfo", localJSONObject3);
      localJSONObject5.put("gameInfo", localJSONObject4);
    }
    catch (JSONException localJSONException5)
    {
      localJSONException5.printStackTrace();
    }
    return localJSONObject5.toString();
  }

  // Reverses obfuscate: decodes the text, then XORs each byte with 0x7B.
  public static String deobfuscate(String paramString)
    throws IOException
  {
    // The getBytes and new String pass only re-encodes the input with the default charset before
    // decoding.
    byte[] arrayOfByte1 = paramString.getBytes();
    String str = new String(arrayOfByte1);
    // The decode step is the only source of the declared IOException. Unlike the other helpers
    // here, that error reaches the caller.
    byte[] arrayOfByte2 = new TextDecoder().decode(str);
    for (int i = 0; i < arrayOfByte2.length; i++)
    {
      int j = arrayOfByte2[i];
      arrayOfByte2[i] = ((byte)(j ^ 0x7B));
    }
    return new String(arrayOfByte2);
  }

  public static int dpToPx(Context paramContext, float paramFloat)
  {
    // Uses the system density, unlike DisplayUtils.getDensity's 640-px basis. Example: 7 dp at
    // density 1.5 is 10.5, plus 0.5 truncates to 11, so positive values round to the nearest
    // pixel.
    return (int)(paramFloat * paramContext.getResources().getDisplayMetrics().density + 0.5F);
  }
}
