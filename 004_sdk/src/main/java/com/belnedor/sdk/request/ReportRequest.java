/*
 * Builds the JSON body for a reporting request: a protocol header, then client, mobile, service,
 * properties and game sections, plus an optional command section from the subclass. Each section
 * is read from the SdkComponents session given at construction, except subCoopId, which comes from
 * the separate AppInfo argument. Any exception while building makes buildRequest return null.
 * Large bodies are also written to a cache file.
 */
package com.belnedor.sdk.request;

import android.os.Build;

import com.belnedor.sdk.data.AccountInfo2;
import com.belnedor.sdk.data.SdkComponents;
import com.belnedor.sdk.device.AppInfo;
import com.belnedor.sdk.device.ChannelConfig;
import com.belnedor.sdk.device.DeviceInfo;
import com.belnedor.sdk.device.ResourceInfo;
import com.belnedor.sdk.util.FileUtil;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ReportRequest extends BaseRequest {
	public SdkComponents gameSession = null;
	private AppInfo appInfo;

	public ReportRequest(SdkComponents sdkSession, AppInfo config) {
		this.appInfo = config;
		this.gameSession = sdkSession;
	}

	/**
	 * Subclasses supply their command payload here; returning null leaves the commandInfo key out.
	 */
	protected abstract JSONObject getCommandInfo();

	@Override
	public String getPath() {
		return path;
	}

	@Override
	public String buildRequest() {
		try {
			JSONObject requestInfo = new JSONObject();
			requestInfo = this.addProtocolHeader(requestInfo);
			requestInfo.put("clientInfo", this.buildClientInfo());
			requestInfo.put("mobileInfo", this.buildMobileInfo());
			requestInfo.put("serviceInfo", this.buildServiceInfo());
			requestInfo.put("properties", this.buildPropertiesInfo());
			requestInfo.put("gameInfo", this.buildGameInfo());

			JSONObject commandInfo = getCommandInfo();
			if (commandInfo != null) {
				requestInfo.put("commandInfo", commandInfo);
			}

			// Bodies of 4000 characters or more are also written as UTF-8 to the cache file under
			// FileUtil's root path. The string is returned either way.
			if (requestInfo.toString().length() >= 4000) {
				FileUtil.write(FileUtil.getRootPath() + "cache",
						requestInfo.toString().getBytes("UTF-8"));
			}

			return requestInfo.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 构建游戏参数信息
	 * 
	 * @return
	 */
	protected final JSONObject buildGameInfo() throws JSONException {
		JSONObject gameInfo = new JSONObject();
		// The game fields come from the session's AppInfo, not from the appInfo passed to the
		// constructor.
		AppInfo gameParams = gameSession.getListener();

		gameInfo.put("appkey", gameParams.getAppKey());
		gameInfo.put("appid", gameParams.getAppId());
		gameInfo.put("gameversion", gameParams.getGameVersion());
		gameInfo.put("coopid", gameParams.getCoopId());
		return gameInfo;
	}

	/**
	 * 构建属性信息
	 * 
	 * @return
	 */
	protected final JSONObject buildPropertiesInfo() throws JSONException {
		JSONObject obj = new JSONObject();
		AccountInfo2 prop = gameSession.loadConfig();
		obj.put("accountBound", prop.accountBound);
		obj.put("accountType", prop.accountType);
		obj.put("isChecked", prop.isChecked);
		obj.put("sourceid", prop.sourceId);
		// The key is spelled stauts, and changing it changes the JSON the receiver gets.
		obj.put("stauts", prop.status);
		obj.put("username", prop.username);
		obj.put("uuid", prop.uuid);
		return obj;
	}

	/**
	 * 构建服务信息
	 * 
	 * @return
	 */
	protected final JSONObject buildServiceInfo() throws JSONException {
		JSONObject obj = new JSONObject();
		ResourceInfo info = gameSession.getLoginHelper();
		// load is called with the session context on every build, before any field is read.
		info.load(gameSession.getContext());
		obj.put("resourceUpdateTime", info.resourceUpdateTime);
		obj.put("activeTime", info.activeTime);
		obj.put("uid", info.uid);
		return obj;
	}

	/**
	 * 构建手机信息
	 * 
	 * @return
	 */
	protected final JSONObject buildMobileInfo() throws JSONException {
		DeviceInfo dInfo = gameSession.getPayHelper();
		JSONObject phoneParams = new JSONObject();
		phoneParams.put("model", dInfo.getModel());
		phoneParams.put("apn", dInfo.getApn());
		// getImei and getImsi never return null; unset values come out as fifteen zeros.
		phoneParams.put("imei", dInfo.getImei());
		phoneParams.put("smsCenter", dInfo.getSmsCenter());
		phoneParams.put("cellId", dInfo.getCellId());
		phoneParams.put("imsi", dInfo.getImsi());
		phoneParams.put("height", dInfo.getHeight());
		// The language key carries the SDK version value, and cpu is read from Build rather than
		// from DeviceInfo.
		phoneParams.put("language", dInfo.getSdkVersion());
		phoneParams.put("width", dInfo.getWidth());
		phoneParams.put("country", dInfo.getCountryCode());
		phoneParams.put("cpu", Build.CPU_ABI);
		phoneParams.put("cpuHardware", dInfo.getCpuHardware());
		return phoneParams;
	}

	/**
	 * 构建客户端信息
	 * 
	 * @return
	 */
	protected final JSONObject buildClientInfo() throws JSONException {
		ChannelConfig tool = gameSession.getToolHelper();
		JSONObject clientParams = new JSONObject();
		clientParams.put("editionId", tool.getEditionId());
		// subCoopId is the only field taken from the constructor's appInfo.
		clientParams.put("subCoopId", appInfo.getCoopId());
		clientParams.put("softLanguage", tool.getSoftLanguage());
		clientParams.put("platformId", tool.getPlatformId());
		clientParams.put("productId", tool.getProductId());
		return clientParams;
	}

	/**
	 * Changes and returns the same object; command comes from getCommand in the base request.
	 */
	protected JSONObject addProtocolHeader(JSONObject obj) throws JSONException {
		obj.put("protocolType", "request");
		obj.put("protocol", "1.2.0");
		obj.put("command", getCommand());
		return obj;
	}
}
