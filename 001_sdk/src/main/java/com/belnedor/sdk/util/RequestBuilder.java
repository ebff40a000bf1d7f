/*
 * Turns request parameters into a body string chosen by request code: XML, form or JSON, each
 * built from a HashMap of fields. The code lists are filled in static initialisers from
 * ApiClient's action-code arrays. filteredCodes, held as strings, is checked by ResponseListener
 * to decide which raw replies reach HttpCallback.onResult.
 */
package com.belnedor.sdk.util;

import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求参数构造器
 */
public class RequestBuilder {

	/**
	 * xmlCodes and jsonCodes start empty, and buildRequest matches them only after codes are
	 * added.
	 */
	public static ArrayList xmlCodes = new ArrayList();// 需要request为xml的请求id
	public static ArrayList jsonCodes = new ArrayList();// 需要request为json的请求id

	// 需要request为表单格式的请求id
	public static ArrayList formCodes = new ArrayList();
	static {
		for (int i = 0; i < ApiClient.oauthActionCodes.length; i++)
			formCodes.add(ApiClient.oauthActionCodes[i]);
	}

	// 需要request为表单格式的其他请求id
	static ArrayList formCodesExtra = new ArrayList();
	static {
		for (int i = 0; i < ApiClient.simpleActionCodes.length; i++)
			formCodesExtra.add(ApiClient.simpleActionCodes[i]);
	}

	/**
	 * Holds every oauth and simple action code as a string, minus the no-param codes. The string
	 * form matches ResponseListener's requestCode + "" lookup.
	 */
	public static ArrayList filteredCodes = new ArrayList(); // 不需要处理的请求结果回调
	static {
		ArrayList allCodes = new ArrayList();
		for (int i = 0; i < ApiClient.oauthActionCodes.length; i++)
			allCodes.add(ApiClient.oauthActionCodes[i]);
		for (int i = 0; i < ApiClient.simpleActionCodes.length; i++)
			allCodes.add(ApiClient.simpleActionCodes[i]);

		for (Object ob : allCodes.toArray()) {
			filteredCodes.add(ob.toString());
		}
		for (int i : ApiClient.noParamCodes) {
			// remove(Object) drops only the first equal entry, so a code listed twice among the
			// action codes stays in the list.
			filteredCodes.remove(i + "");
		}

	}

	public static String buildRequest(int requestCode, Object object) {
		// Checked in order XML, form, extra form, JSON. The first list that contains the code
		// wins, and a code in none gives null.
		if (xmlCodes.contains(requestCode)) {
			return buildXml(object);
		} else if (formCodes.contains(requestCode)) {
			return buildFormRequest(object);
		} else if (formCodesExtra.contains(requestCode)) {
			return buildFormRequest(object);
		} else if (jsonCodes.contains(requestCode)) {
			return buildJsonRequest(requestCode, object);
		}
		return null;
	}

	/**
	 * 构建xml请求
	 * 
	 * @param object
	 * @return
	 */
	private static String buildXml(Object object) {
		return buildXmlBody(object);
	}

	/**
	 * 构建Json格式的请求
	 * 
	 * @param requestCode
	 * @param object
	 * @return
	 */
	private static String buildJsonRequest(int requestCode, Object object) {
		return buildJsonBody(object);
	}

	/**
	 * 构建数据格式的请求
	 * 
	 * @param object
	 * @return
	 */
	private static String buildFormRequest(Object object) {
		return buildFormBody(object);
	}

	/**
	 * 构建xml请求数据
	 * 
	 * @param object
	 * @return
	 */
	private static String buildXmlBody(Object object) {
		// Null, and any non-HashMap input below, yields a bare request element with only the
		// version attribute.
		if (object == null) {
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append("<request version=\"2\"></request>");
			return stringBuilder.toString();
		}

		if (object instanceof HashMap) {
			HashMap paramMap = ((HashMap) object);
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append("<request version=\"2\"");

			// local_version becomes an attribute of the root element and is removed from the
			// caller's map, so this call changes the map. A value of 5 gives <request version="2"
			// local_version="5" >.
			if (paramMap.containsKey("local_version")) {
				stringBuilder.append(" local_version=" + "\""
						+ paramMap.get("local_version") + "\" ");
				paramMap.remove("local_version");
			}

			stringBuilder.append(">");

			for (Iterator iterator = paramMap.keySet().iterator(); iterator
					.hasNext();) {
				String fieldName = (String) iterator.next();
				// upgradeList must hold a List of PackageInfo. Each entry becomes a product
				// element with its package name and version code.
				if ("upgradeList".equals(fieldName)) { // 需要升级的应用列表
					stringBuilder.append("<products>");
					List<PackageInfo> packageInfos = (List<PackageInfo>) paramMap
							.get(fieldName);
					for (PackageInfo packageInfo : packageInfos) {
						stringBuilder.append("<product package_name=\"").append(
								packageInfo.packageName);
						stringBuilder.append("\" version_code=\"").append(
								packageInfo.versionCode).append("\"/>");
					}
					stringBuilder.append("</products>");

				} else if ("appList".equals(fieldName)) {
					stringBuilder.append("<apps>");
					stringBuilder.append("</apps>");
				} else {
					stringBuilder.append("<").append(fieldName)
							.append(">");
					// Values are appended in their string form, so a null value appears as the
					// text null.
					stringBuilder.append(paramMap.get(fieldName));
					stringBuilder.append("</").append(fieldName)
							.append(">");
				}
			}
			stringBuilder.append("</request>");
			return stringBuilder.toString();

		} else {// 如果object不是HashMap类型
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append("<request version=\"2\"></request>");
			return stringBuilder.toString();
		}
	}

	private static final String[] escapeTable = new String[] { "&", "&amp;",
			"\"", "&quot;", "'", "&apos;", "<", "&lt;", ">", "&gt;" };

	/**
	 * 构建form请求数据
	 * 
	 * @param object
	 * @return
	 */
	private static String buildFormBody(Object object) {
		if (object == null) {
			return "";
		}

		if (object instanceof HashMap) {
			HashMap paramMap = ((HashMap) object);
			Set<String> set = paramMap.keySet();
			Iterator<String> it = set.iterator();
			String key = "";
			StringBuffer stringBuffer = new StringBuffer();
			try {
				while (it.hasNext()) {
					key = it.next();
					// Builds key=value pairs joined by '&' in HashMap iteration order, and the
					// trailing '&' is cut below. For example, {a=1, b=2} gives a=1&b=2 or b=2&a=1.
					stringBuffer.append(key + "=" + paramMap.get(key) + "&");
				}
			} catch (Exception e) {
				e.printStackTrace();
				return "";
			}
			// An empty map leaves the buffer empty, and returning here avoids substring(0, -1).
			if (stringBuffer.length() == 0) {
				return "";
			}
			return stringBuffer
					.substring(0, stringBuffer.length() - 1);

		}
		return "";
	}

	/**
	 * 构建json请求数据
	 * 
	 * @param object
	 * @return
	 */
	private static String buildJsonBody(Object object) {
		if (object == null) {
			return "";
		}

		if (object instanceof HashMap) {
			HashMap paramMap = ((HashMap) object);
			Set<String> set = paramMap.keySet();
			Iterator<String> it = set.iterator();
			String key = "";
			JSONObject o = new JSONObject();
			try {
				while (it.hasNext()) {
					key = it.next();
					// Values go into the JSONObject as they are. A JSONException ends the whole
					// build with an empty string rather than a partial object.
					o.put(key, paramMap.get(key));
				}
				return o.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return "";

		}
		return "";
	}
}
