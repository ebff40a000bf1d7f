/*
 * Reads one top-level key from JSON text as a string. Malformed JSON or a missing key prints the
 * trace, and the empty string is then passed to Utils.checkEmpty instead.
 */
package com.belnedor.sdk.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils
{
  public static String getJsonString(String paramString1, String paramString2)
  {
    String str = "";
    try
    {
      JSONObject localJSONObject = new JSONObject(paramString1);
      String str2 = localJSONObject.getString(paramString2);
      str = str2;
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
    return Utils.checkEmpty(str);
  }
}
