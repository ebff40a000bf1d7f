/*
 * Static helpers used across the SDK: lenient parsing of loosely typed values, a reversible string
 * scrambling (XOR each byte with 0x7b, then Base64), MD5 hex digests, blocking HTTP POST calls
 * whose replies are unscrambled the same way, and builders for the JSON request bodies. The
 * request builders gather device, network and locale data from the Context, read the saved session
 * id from the "abc" preferences, and combine both with ConfigInfo values. getJsonPay also
 * scrambles and URL-encodes its body so it is ready to post. The remaining helpers cover view
 * backgrounds, dp conversion, screen size and orientation, camera probing and debug logging gated
 * by sDebug.
 */
package com.belnedor.sdk.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import baiwen.mandaring.base64.BASE64Decoder;
import baiwen.mandaring.base64.BASE64Encoder;

import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.center.ResourceUtils;
import com.belnedor.sdk.model.ConfigInfo;
import com.belnedor.sdk.listener.NetworkListener;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static; the only shared state is the two logging fields below.
 */
public class Utils {
    /**
     * Global switch read by both E overloads; while it is false nothing is logged. It is public
     * and mutable, so any caller can turn logging on at runtime.
     */
    public static boolean sDebug = false;
    public static String sLogTag = "SAMPLESDK_V3.0";

    /**
     * Logs at error level only when sDebug is set; the caller still builds the message string
     * either way.
     */
    public static void E(String logString) {
        if (sDebug) {
            Log.e(sLogTag, logString);
        }
    }

    public static void E(String logString, Throwable e) {
        if (sDebug) {
            Log.e(sLogTag, logString, e);
        }
    }

    /**
     * Null and "" both give "", so callers never get null. Any other value comes back trimmed, so
     * "  ab " gives "ab" and "   " gives "".
     */
    public static String checkEmpty(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        } else {
            return value.trim();
        }
    }

    /**
     * Unlike the String overload, this one does not trim: an object whose toString is " 5 "
     * returns " 5 ". Null or an empty toString gives "".
     */
    public static String checkEmpty(Object obj) {
        String value = "";
        if (obj != null) {
            if (TextUtils.isEmpty(obj.toString())) {
                return value;
            } else {
                return obj.toString();
            }
        } else {
            return value;
        }
    }

    /**
     * Parses the trimmed toString. Null, unparsable text and values outside int range all give 0,
     * so a real 0 cannot be told apart from a failure. Example: " 42 " gives 42, but "4.2" throws
     * internally and gives 0.
     */
    public static int checkInt(Object obj) {
        if (obj == null) {
            return 0;
        }
        try {
            return Integer.valueOf(obj.toString().trim());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Same parsing as checkInt, but null or bad text falls back to 1 instead of 0, so a missing
     * coop id defaults to 1.
     */
    public static int checkCoopId(Object obj) {
        if (obj == null) {
            return 1;
        }
        try {
            return Integer.valueOf(obj.toString().trim());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 1;
    }

    /**
     * Long version of checkInt; null or unparsable text gives 0.
     */
    public static long checkLong(Object obj) {
        if (obj == null) {
            return 0;
        }
        try {
            return Long.valueOf(obj.toString().trim());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns true when the package manager finds the package. Any exception, including the
     * not-found one, is read as "not installed".
     */
    public static boolean isInstallApp(Activity activity, String packageName) {
        try {
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Float version; "1.5" gives 1.5f, while null or unparsable text gives 0.
     */
    public static float checkFloat(Object obj) {
        if (obj == null) {
            return 0;
        }
        try {
            return Float.valueOf(obj.toString().trim());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Drains the stream into memory in 4096-byte chunks until read returns -1. An IOException
     * stops reading and returns the bytes collected so far instead of failing. The stream is not
     * closed here; the caller owns it.
     */
    public static byte[] getBytes(InputStream is) {
        int len;
        int size = 4096;
        byte[] buf;

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        buf = new byte[size];
        try {
            while (-1 != (len = is.read(buf))) {
                bos.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bos.toByteArray();
    }

    //字符串加密方法
    public static String toEncode(final String s) {
        // Uses the platform default charset, and jsonDecoder rebuilds its String with the same
        // default, so a round trip stays consistent on one device.
        byte[] bytes = s.getBytes();
        // XOR with 0x7b is its own inverse, so applying it again restores the byte. jsonDecoder
        // and sendPost do exactly that after Base64 decoding. Example: byte 0x41 becomes 0x3a, and
        // 0x3a becomes 0x41 again.
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (bytes[i] ^ 0x7b);
        }
        String str = new BASE64Encoder().encode(bytes);
        return str;
    }

    /**
     * Inverse of toEncode: Base64-decodes the text, then XORs every byte with 0x7b and builds a
     * String in the default charset. The getBytes/new String pair at the start only recreates the
     * same text.
     */
    public static String jsonDecoder(final String s) throws IOException {
        byte[] bytes = s.getBytes();
        String str = new String(bytes);
        byte[] result = new BASE64Decoder().decodeBuffer(str);
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) (result[i] ^ 0x7b);
        }
        return new String(result);
    }


    //md5加密
    public static String getMD5Str(String str) {
        // Produces a 32-character lower-case hex MD5 of the UTF-8 bytes of str. If MD5 is
        // unavailable, the process exits with status -1.
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(str.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            System.exit(-1);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        byte[] byteArray = messageDigest.digest();
        StringBuffer md5StrBuff = new StringBuffer();
        for (int i = 0; i < byteArray.length; i++) {
            // toHexString drops leading zeros, so a single-digit result gets a "0" in front to
            // keep two characters per byte. Byte 0x0a yields "0a"; byte -1, masked to 0xff, yields
            // "ff".
            if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)
                md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
            else
                md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
        }
        return md5StrBuff.toString();
    }

    /**
     * Computes the same digest as getMD5Str, but hex-encodes it through convertToHex. On a caught
     * exception it returns "" instead of exiting.
     */
    public static String getMD5(String val) {
        String md5 = "";

        try {
            byte[] bytes = val.getBytes("utf8");
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(bytes, 0, bytes.length);
            md5 = convertToHex(md.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return md5;
    }

    //字节数组转十六进制字符串，私有函数
    private static String convertToHex(byte[] data) {
        // Emits two lower-case hex digits per byte, high nibble first, so the output is always
        // twice as long as data.
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            // The mask after the unsigned shift drops the sign-extended bits. Byte -1 widens to
            // 0xffffffff, shifts to 0x0fffffff, and & 0x0F leaves 15.
            int halfByte = (data[i] >>> 4) & 0x0F;
            int two_halfs = 0;
            // The loop body runs exactly twice, because the post-increment test sees two_halfs as
            // 0 and then 1. The first pass writes the high nibble; halfByte is then reset to the
            // low nibble for the second pass. Example: 0x3a writes '3' then 'a'.
            do {
                // Values 0..9 map to '0'..'9', and 10..15 map to 'a'..'f'.
                if ((0 <= halfByte) && (halfByte <= 9))
                    buffer.append((char) ('0' + halfByte));
                else
                    buffer.append((char) ('a' + (halfByte - 10)));
                halfByte = data[i] & 0x0F;
            } while (two_halfs++ < 1);
        }
        return buffer.toString();
    }

    /**
     * 检测网络
     */

    public static boolean isNetworkAvailable(Context context) {
        // Returns true as soon as any network from getAllNetworkInfo is CONNECTED, not only the
        // active one. A missing manager or a null list yields false.
        ConnectivityManager cm = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        if (cm == null) {
            Utils.E("couldn't get connectivity manager");
        } else {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (NetworkInfo ni : info) {
                    if (ni.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }

        return false;
    }


    /**
     * Clears the view's background by giving it an empty BitmapDrawable. The level check picks
     * setBackgroundDrawable below API 16, where setBackground does not exist.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    public static void setBackground(View vie) {
        if (Build.VERSION.SDK_INT < 16) {

            vie.setBackgroundDrawable(new BitmapDrawable());
        } else {

            vie.setBackground(new BitmapDrawable());
        }
    }

    /**
     * Branches on API level the same way as the one-argument form, but applies the caller's
     * drawable.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    public static void setBackground(View view, Drawable drawable) {
        if (Build.VERSION.SDK_INT < 16) {
            view.setBackgroundDrawable(drawable);
        } else {
            view.setBackground(drawable);
        }
    }

    /**
     * Blocking POST that must run off the main thread. It writes param as the raw body, reads the
     * reply through getBytes, Base64-decodes it and XORs each byte with 0x7b, reversing toEncode.
     * On success it returns the decoded text. On any exception it prints the error and returns
     * result, which starts as "".
     */
    public static String sendPost(String url, String param) {
        PrintWriter out = null;
        BufferedReader in = null;
        String result = "";
        try {
            URL realUrl = new URL(url);
            // Opening only creates the connection object; the request is sent once the output
            // stream is obtained and written below.
            HttpURLConnection conn = (HttpURLConnection) realUrl.openConnection();
            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("connection", "Keep-Alive");
            // These headers, including this fixed desktop-browser user-agent, are sent on every
            // call; no content type is set.
            conn.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
            // 发送POST请求必须设置如下两行
            conn.setDoOutput(true);
            conn.setDoInput(true);
            // 获取URLConnection对象对应的输出流
            out = new PrintWriter(conn.getOutputStream());
            // 发送请求参数
            out.print(param);
            // flush输出流的缓冲
            out.flush();
            in = new BufferedReader(new InputStreamReader(conn.getInputStream()));

            // The reply body is read here in full, before the readLine loop below.
            byte[] b = getBytes(conn.getInputStream());
            String str = new String(b);
            byte[] result1 = new BASE64Decoder().decodeBuffer(str);
            for (int i = 0; i < result1.length; i++) {
                result1[i] = (byte) (result1[i] ^ 0x7b);
            }

            String line;
            while ((line = in.readLine()) != null) {
                result += line;
            }

            // Returns the decoded text in the default charset; the finally block still runs
            // afterwards and closes the writer and reader.
            return new String(result1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 使用finally块来关闭输出流、输入流
        finally {
            // Closes the writer first, then the reader. An IOException from close is only printed,
            // so the method still returns normally.
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Callback form of sendPost: the decoded reply goes to listener.giveJson instead of being
     * returned. On a failure before delivery, the listener gets result instead, which may still be
     * "". The return value is result in both cases, not the decoded text.
     */
    public static String sendPost(String url, String param, NetworkListener listener) {
        boolean delivered = false;
        PrintWriter out = null;
        BufferedReader in = null;
        String result = "";
        try {
            URL realUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) realUrl.openConnection();
            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("connection", "Keep-Alive");
            conn.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
            // 发送POST请求必须设置如下两行
            conn.setDoOutput(true);
            conn.setDoInput(true);
            // 获取URLConnection对象对应的输出流
            out = new PrintWriter(conn.getOutputStream());
            // 发送请求参数
            out.print(param);
            // flush输出流的缓冲
            out.flush();
            in = new BufferedReader(new InputStreamReader(conn.getInputStream()));

            byte[] b = getBytes(conn.getInputStream());
            String str = new String(b);
            byte[] result1 = new BASE64Decoder().decodeBuffer(str);
            for (int i = 0; i < result1.length; i++) {
                result1[i] = (byte) (result1[i] ^ 0x7b);
            }

            String line;
            while ((line = in.readLine()) != null) {
                result += line;
            }
            // delivered is set before the callback, so if giveJson itself throws, the catch below
            // does not call the listener a second time.
            delivered = true;
            // The listener runs on the calling thread, inside the try, while the connection
            // streams are still open.
            listener.giveJson(new String(result1));
        } catch (Exception e) {
            e.printStackTrace();
            if (!delivered) {
                listener.giveJson(result);
            }
        }
        // 使用finally块来关闭输出流、输入流
        finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 构造包含用户、设备、客户端和游戏信息的请求json
     *
     * @param ac       操作类型
     * @param context  上下文信息
     * @param memberId 用户名
     * @param session  密码
     * @return 返回json信息
     */

    public static String getJsonInfo(String ac, Context context, String memberId, String session, com.belnedor.sdk.data.ConfigInfo roomInfo) {

        // Builds four nested objects (userInfo, mobileInfo, clientInfo, gameInfo) and wraps them
        // with ac and a timestamp. Each block has its own try, so a failure in one leaves that
        // object partly filled while the others are still built.
        JSONObject userInfoObj = new JSONObject();
        try {
            userInfoObj.put("username", memberId);
            userInfoObj.put("registType", "1");
            userInfoObj.put("password", session);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        JSONObject phoneObj = new JSONObject();
        try {
            phoneObj.put("model", android.os.Build.MODEL);

            DisplayMetrics dm = new DisplayMetrics();
            // The new DisplayMetrics is replaced at once by the application's metrics, so width
            // and height follow the current display configuration.
            dm = context.getApplicationContext().getResources().getDisplayMetrics();
            Locale locale = context.getApplicationContext().getResources().getConfiguration().locale;


            String systemLanguage = locale.getLanguage();
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context
                    .CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

            String netType = "";

            // apn stays "" unless the active network is available. Wi-Fi gives "WIFI", mobile
            // gives the subtype name such as "LTE", and any other type leaves it "".
            if (activeNetInfo != null && !activeNetInfo.equals("") && activeNetInfo.isAvailable()) {
                if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    netType = "WIFI";
                } else if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {

                    netType = activeNetInfo.getSubtypeName();
                }
            }

            phoneObj.put("height", dm.heightPixels);
            phoneObj.put("cellId", "0");
            phoneObj.put("smsCenter", "0");
            phoneObj.put("width", dm.widthPixels);
            // Telephony reads can throw SecurityException without phone permissions. The
            // multi-catch then stops filling mobileInfo, so keys written later, such as cpu and
            // language, are missing. A null from these getters removes the key instead of storing
            // it.
            phoneObj.put("imei", ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId());
            phoneObj.put("cpu", android.os.Build.CPU_ABI);
            phoneObj.put("language", systemLanguage);
            phoneObj.put("imsi", ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId());
            phoneObj.put("apn", netType);
            // The SIM country code is upper-cased, so "us" is sent as "US".
            phoneObj.put("country", ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimCountryIso()
                    .toUpperCase());
            // Joins API level and release name with a semicolon, for example "28;9".
            phoneObj.put("osversion", android.os.Build.VERSION.SDK_INT + ";" + android.os.Build.VERSION.RELEASE);
            phoneObj.put("phone", ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number());

        } catch (JSONException | SecurityException e) {
            e.printStackTrace();
        }

        JSONObject clientInfoObj = new JSONObject();
        try {
            // subCoopId and productId come from roomInfo, while editionId and platformId are fixed
            // strings.
            clientInfoObj.put("subCoopId", roomInfo.getCoopId());
            clientInfoObj.put("editionId", "1.0.1");
            clientInfoObj.put("platformId","1411909");
            clientInfoObj.put("productId", roomInfo.getAppId());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        JSONObject gameInfoObj = new JSONObject();
        try {
            gameInfoObj.put("coopid", roomInfo.getCoopId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject initObj = new JSONObject();
        try {
            initObj.put("ac", ac);
            // time is sent as a decimal string of epoch milliseconds, not as a JSON number.
            initObj.put("time", Long.toString(System.currentTimeMillis()));
            initObj.put("userInfo", userInfoObj);
            initObj.put("mobileInfo", phoneObj);
            initObj.put("clientInfo", clientInfoObj);
            initObj.put("gameInfo", gameInfoObj);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return initObj.toString();
    }


    /**
     * 构造实名认证请求的json信息
     *
     * @param ac       操作类型
     * @param context  上下文信息
     * @param memberId 姓名
     * @param session  身份证号
     * @return 返回json信息
     */

    /** The same, with the id of a third party's account (WeChat through the companion app) in userInfo. */
    public static String getJsonInfo(String ac, Context context, String memberId, String session, com.belnedor.sdk.data.ConfigInfo roomInfo, String thirdPartId) {
        // Parses the base request back into a JSONObject so userInfo can be extended in place. On
        // a JSONException the base request is rebuilt and returned without thirdPartId, gathering
        // device data a second time.
        try {
            JSONObject json = new JSONObject(getJsonInfo(ac, context, memberId, session, roomInfo));
            json.getJSONObject("userInfo").put("thirdPartId", thirdPartId);
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return getJsonInfo(ac, context, memberId, session, roomInfo);
        }
    }

    /**
     * Builds the real-name check body from ac, the session id stored under "sessionid" in the
     * "abc" preferences, memberId sent as name and session sent as sfz. If no session id was
     * saved, getString yields null and put drops the key, so the body has no sessionid.
     */
    public static String getJsonInfoByShiming(String ac, Context context, String memberId, String session, com.belnedor.sdk.data.ConfigInfo roomInfo) {


        JSONObject shinainfoJson = new JSONObject();
        SharedPreferences sharedPreferences = context.getSharedPreferences("abc", Context.MODE_PRIVATE);
        String sessionid = sharedPreferences.getString("sessionid", null);

        try {
            shinainfoJson.put("ac", ac);
            shinainfoJson.put("sessionid", sessionid);
            shinainfoJson.put("name", memberId);
            shinainfoJson.put("sfz", session);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return shinainfoJson.toString();
    }


    /**
     * Same layout as getJsonInfo, except userInfo carries the mobile number as username, the
     * verification code under code, and countryCode. mobileInfo, clientInfo and gameInfo are
     * filled the same way.
     */
    public static String getPhoneJsonInfo(String ac, Context context, String mobile,
                                          String pwd, String shortDm, String countryCode, com.belnedor.sdk.data.ConfigInfo roomInfo) {

        JSONObject userInfoObj = new JSONObject();
        try {
            userInfoObj.put("username", mobile);
            userInfoObj.put("registType", "1");
            userInfoObj.put("password", pwd);
            userInfoObj.put("code", shortDm);
            userInfoObj.put("countryCode", countryCode);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        JSONObject phoneObj = new JSONObject();
        try {
            phoneObj.put("model", android.os.Build.MODEL);

            DisplayMetrics dm = new DisplayMetrics();
            dm = context.getApplicationContext().getResources().getDisplayMetrics();
            Locale locale = context.getApplicationContext().getResources().getConfiguration().locale;


            String systemLanguage = locale.getLanguage();
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context
                    .CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

            String netType = "";

            if (activeNetInfo != null && !activeNetInfo.equals("") && activeNetInfo.isAvailable()) {
                if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    netType = "WIFI";
                } else if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {

                    netType = activeNetInfo.getSubtypeName();
                }
            }

            phoneObj.put("height", dm.heightPixels);
            phoneObj.put("cellId", "0");
            phoneObj.put("smsCenter", "0");
            phoneObj.put("width", dm.widthPixels);
            phoneObj.put("imei", ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId());
            phoneObj.put("cpu", android.os.Build.CPU_ABI);
            phoneObj.put("language", systemLanguage);
            phoneObj.put("imsi", ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId());
            phoneObj.put("apn", netType);
            phoneObj.put("country", ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimCountryIso()
                    .toUpperCase());
            phoneObj.put("osversion", android.os.Build.VERSION.SDK_INT + ";" + android.os.Build.VERSION.RELEASE);
            phoneObj.put("phone", ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number());

        } catch (JSONException | SecurityException e) {
            e.printStackTrace();
        }

        JSONObject clientInfoObj = new JSONObject();
        try {
            clientInfoObj.put("subCoopId", roomInfo.getCoopId());
            clientInfoObj.put("editionId", "1.0.1");
            clientInfoObj.put("platformId","1411909");
            clientInfoObj.put("productId", roomInfo.getAppId());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        JSONObject gameInfoObj = new JSONObject();
        try {
            gameInfoObj.put("coopid", roomInfo.getCoopId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject initObj = new JSONObject();
        try {
            initObj.put("ac", ac);
            initObj.put("time", Long.toString(System.currentTimeMillis()));
            initObj.put("userInfo", userInfoObj);
            initObj.put("mobileInfo", phoneObj);
            initObj.put("clientInfo", clientInfoObj);
            initObj.put("gameInfo", gameInfoObj);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return initObj.toString();
    }

    /**
     * Builds a verification-code request in which phone is sent under the key email. type picks
     * the extra field: "3" adds usernamegame as username, and "2" adds it as sessionid plus the
     * app id from GMcenter's config. Other values add neither, and type itself is included only
     * when non-null and non-empty.
     */
    public static String getCheckCodeJsonInfo(String ac, Context context, String phone, String usernamegame, String type, String countryCode) {
        JSONObject json = new JSONObject();
        try {
            json.put("ac", ac);
            json.put("email", phone);
            json.put("countryCode", countryCode);

            if ("3".equals(type)) {
                json.put("username", usernamegame);
            } else if ("2".equals(type)) {
                json.put("sessionid", usernamegame);
                // Concatenating with "" sends the app id as a string rather than a number.
                json.put("appid", GMcenter.getConfigInfo().getAppId() + "");
            }

            if (type != null && !type.equals("")) {
                json.put("type", type);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();

    }

    /**
     * Builds the payorder body from the stored session id, a gameInfo block and an orderInfo
     * block, then scrambles it with toEncode and URL-encodes it. serverid and paytype are fixed at
     * "1", and cporderid at 223.
     */
    public static String getJsonPay(Context context, String money, String proname, int appId, int coopId) {
        try {
            JSONObject obj = new JSONObject();
            JSONObject orderobj = new JSONObject();
            JSONObject thisObj = new JSONObject();
            try {
                obj.put("coopid", coopId);
                obj.put("platformId","1411909");
                obj.put("appid", appId);
                obj.put("serverid", "1");
                orderobj.put("money", money);
                orderobj.put("appid", appId);
                orderobj.put("serverid", "1");
                orderobj.put("paytype", "1");
                orderobj.put("productname", proname);
                orderobj.put("cporderid", 223);
                SharedPreferences sharedPreferences = context.getSharedPreferences("abc", Context.MODE_PRIVATE);
                String sessionid = sharedPreferences.getString("sessionid", null);
                thisObj.put("ac", "payorder");
                thisObj.put("sessionid", sessionid);
                thisObj.put("callbackInfo", "");
                thisObj.put("gameInfo", obj);
                thisObj.put("orderInfo", orderobj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // URL encoding keeps the '+', '/' and '=' of the Base64 output intact when the text is
            // sent in a form body.
            return URLEncoder.encode(Utils.toEncode(thisObj.toString()), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a required charset in Java, so this branch is not expected to run.
            // sneakyThrow rethrows without a throws clause, and the throw keyword tells the
            // compiler the method ends here.
            throw sneakyThrow(e);
        }
    }

    //dp px convert
    public static int dip2px(Context context, float dipValue) {
        // Adding 0.5 before truncation rounds to the nearest pixel: 10dp at density 2.75 gives
        // 27.5 + 0.5 = 28px.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }


    /**
     * Detaches v from its current parent so it can be added elsewhere; the parent is cast to
     * ViewGroup.
     */
    public static void removeParentView(View v) {
        if (v.getParent() != null)
            ((ViewGroup) v.getParent()).removeView(v);
    }


    /**
     * 获取当前运行的activity name
     */

    public static String getRunningActivityName(Context context) {
        // Reads the top activity of the first running task. getRunningTasks is deprecated, and
        // since API 21 it may return only the caller's own tasks. get(0) throws if the list is
        // empty.
        ActivityManager activityManager = (ActivityManager) (context.getSystemService(Context.ACTIVITY_SERVICE));
        String runningActivity = activityManager.getRunningTasks(1).get(0).topActivity.getClassName();
        return runningActivity;

    }


    /**
     * Builds a hidden button whose drawable, game_sdk_clear, is looked up by name; callers must
     * make it visible themselves.
     */
    public static Button generateButton(Context context, LinearLayout.LayoutParams p, OnClickListener listener) {
        Button close = new Button(context);
        int identifier = ResourceUtils.getIdentifier2(context, "drawable", "game_sdk_clear");
        close.setBackgroundResource(identifier);
        close.setLayoutParams(p);
        close.setVisibility(View.GONE);
        close.setOnClickListener(listener);
        return close;

    }


    /**
     * Scales both sizes by ratio and truncates: 40 × 1.5 gives 60, and 33 × 0.5 gives 16.
     */
    public static LinearLayout.LayoutParams generateParam(int sizeX, int sizeY, float ratio) {
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams((int) (sizeX * ratio), (int) (sizeY * ratio));
        p.gravity = Gravity.CENTER_VERTICAL;
        return p;
    }

    /**
     * Probes by opening the default camera, treating an exception from Camera.open as
     * "unavailable". On success the camera is released at once so it stays free for later use.
     */
    public static boolean isCameraCanUse() {
        boolean canUse = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
        } catch (Exception e) {
            canUse = false;
        }
        if (canUse) {
            if (mCamera != null) mCamera.release();
            mCamera = null;
        }
        return canUse;
    }

    /**
     * Maps a server reply onto ConfigInfo fields. status is parsed into gameId, or 0 if it is not
     * a number. For status "1", content goes to name and msg to url; otherwise only msg is stored
     * in url.
     */
    public static ConfigInfo parseHttpResult(String result) {
        ConfigInfo configInfo = new ConfigInfo();
        String status = JsonUtils.getJsonString(result, "status");
        configInfo.setGameId(Utils.checkInt(status));
        if ("1".equals(status)) {
            String content = JsonUtils.getJsonString(result, "content");
            String msg = JsonUtils.getJsonString(result, "msg");
            configInfo.setName(content);
            configInfo.setUrl(msg);
        } else {

            String msg = JsonUtils.getJsonString(result, "msg");
            configInfo.setUrl(msg);
        }
        return configInfo;
    }

    /**
     * Returns width then height in pixels, as measured in the current orientation.
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /**
     * 返回当前屏幕方向：宽大于高时为横屏，否则为竖屏。
     *
     * @param context
     * @return Configuration.ORIENTATION_LANDSCAPE 或 Configuration.ORIENTATION_PORTRAIT
     */
    public static int getCurrentScreenOrientation(Context context) {
        // Equal width and height count as portrait, because only a strictly greater width returns
        // landscape.
        int[] size = getScreenSize(context.getApplicationContext());
        if (size[0] > size[1]) {
            return Configuration.ORIENTATION_LANDSCAPE;
        }
        return Configuration.ORIENTATION_PORTRAIT;
    }

    // 不声明受检异常而直接抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
