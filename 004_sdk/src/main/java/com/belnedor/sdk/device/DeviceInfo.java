/*
 * Gathers device identifiers and environment details once, at construction, and holds them for
 * getters such as those read by ReportRequest.buildMobileInfo. The constructor calls
 * initDeviceInfo, which fills each field through its setter. The values come from PhoneUtil,
 * NetUtil, Build, the display metrics and the static helpers, and those helpers return an empty
 * string instead of failing. Cell id, SMS center and country code are fixed values, not read from
 * the device. getImei and getImsi substitute fifteen zeros when the value is unset.
 */
package com.belnedor.sdk.device;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.belnedor.sdk.util.NetUtil;
import com.belnedor.sdk.util.PhoneUtil;

import java.lang.reflect.Method;

/**
 * 设备信息
 * 
 */

public class DeviceInfo {

	/**
	 * Kept only so that initDeviceInfo can query system services after construction.
	 */
	private Context context;
	// 安全信息
	private String imei = null;
	/**
	 * Stays null until setImsi is called; getImsi replaces null with fifteen zeros.
	 */
	private String imsi = null;
	private String androidId = "";
	private String serialNo = "";
	private String countryCode;
	private String cellId;
	private String smsCenter;

	// 运营环境
	private String cpuAbi = "";
	private String macAddress = "";
	private int width;
	private int height;
	private String model = "";
	private String sdkVersion;
	private String apn;

	private String cpuHardware = ""; // cpu硬件名称

	/**
	 * Reads the pixel size from the application context's display metrics. If anything throws,
	 * width and height keep their previous values, which are 0 on a new object.
	 */
	public void readScreenSize(Context context) {
		try {
			DisplayMetrics dm = new DisplayMetrics();
			dm = context.getApplicationContext().getResources().getDisplayMetrics();
			width = dm.widthPixels;
			height = dm.heightPixels;
		} catch (Exception e) {
		}
	}

	public static String getAndroidId(Context context) {
		// A null result becomes an empty string, so callers never get null.
		String ANDROID_ID = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return ANDROID_ID != null ? ANDROID_ID : "";
	}

	public static String getSerialNo(Context context) {
		String serial = null;
		try {
			// Reads the ro.serialno system property through reflection on the hidden
			// SystemProperties class. Any failure, including a missing class or method, yields an
			// empty string.
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class);
			serial = (String) get.invoke(c, "ro.serialno");
		} catch (Exception localException) {
		}
		return serial != null ? serial : "";
	}

	public static String getCpuAbi(Context context) {
		return Build.CPU_ABI;
	}

	public static String getMacAddress(Context context) {
		try {

			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			// With no Wi-Fi connection info the result is an empty string. A missing service
			// throws inside the try and also ends in an empty string.
			return info == null ? "" : info.getMacAddress();
		} catch (Exception e) {
		}
		return "";
	}

	public void setAndroidId(String androidId) {
		this.androidId = androidId;
	}

	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}

	public void setCpuAbi(String cpuAbi) {
		this.cpuAbi = cpuAbi;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	/**
	 * @return the width
	 */
	public int getWidth() {
		return width;
	}

	/**
	 * @return the height
	 */
	public int getHeight() {
		return height;
	}

	/**
	 * @return the model
	 */
	public String getModel() {
		return model;
	}

	public String getCpuHardware() {
		return cpuHardware;
	}

	public void setCpuHardware(String cpuHardware) {
		this.cpuHardware = cpuHardware;
	}

	/**
	 * @param model
	 *            the model to set
	 */
	public void setModel(String model) {
		this.model = model;
	}

	/**
	 * @return the sdkVersion
	 */
	public String getSdkVersion() {
		return sdkVersion;
	}

	/**
	 * @param sdkVersion
	 *            the sdkVersion to set
	 */
	public void setSdkVersion(String sdkVersion) {
		this.sdkVersion = sdkVersion;
	}

	/**
	 * @return the countryCode
	 */
	public String getCountryCode() {
		return countryCode;
	}

	/**
	 * @param countryCode
	 *            the countryCode to set
	 */
	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	/**
	 * @return the imei
	 */
	public String getImei() {
		// The default is stored in the field, so every later read returns the same zeros until
		// setImei is called.
		if (imei == null)
			imei = "000000000000000";
		return imei;
	}

	/**
	 * @param imei
	 *            the imei to set
	 */
	public void setImei(String imei) {

		this.imei = imei;
	}

	/**
	 * @return the imsi
	 */
	public String getImsi() {
		if (imsi == null)
			imsi = "000000000000000";
		return imsi;
	}

	/**
	 * @param imsi
	 *            the imsi to set
	 */
	public void setImsi(String imsi) {
		this.imsi = imsi;

	}

	/**
	 * @return the cellId
	 */
	public String getCellId() {
		return cellId;
	}

	/**
	 * @param cellId
	 *            the cellId to set
	 */
	public void setCellId(String cellId) {
		this.cellId = cellId;
	}

	/**
	 * @return the smsCenter
	 */
	public String getSmsCenter() {
		return smsCenter;
	}

	/**
	 * @param smsCenter
	 *            the smsCenter to set
	 */
	public void setSmsCenter(String smsCenter) {
		this.smsCenter = smsCenter;
	}

	/**
	 * @return the apn
	 */
	public String getApn() {
		return apn;
	}

	/**
	 * @param apn
	 *            the apn to set
	 */
	public void setApn(String apn) {
		this.apn = apn;
	}

	/**
	 * All collection runs synchronously in the constructor, on the caller's thread.
	 */
	public DeviceInfo(Context context) {
		this.context = context;
		initDeviceInfo();
	}

	private void initDeviceInfo() {

		// One try block covers every step, so if one step throws, all later setters are skipped.
		// Those fields keep their initial values: empty strings, null or 0.
		try {
			// 移动接入名
			setApn(NetUtil.getApn(this.context));
			// imei
			String imei = PhoneUtil.getImei(this.context);
			// When there is no IMEI, the MAC address is stored in its place, and that may be an
			// empty string.
			if (imei == null) {
				setImei(getMacAddress(context));
			} else {
				setImei(imei);
			}
			// imsi
			setImsi(PhoneUtil.getImsi(this.context));
			// 机型
			setModel(android.os.Build.MODEL);
			// cell_id填0
			setCellId("0");
			// 短信号码填0
			setSmsCenter("0");
			// 国码
			setCountryCode("86");
			// 版本
			setSdkVersion(SdkVersion.getVersion());
			// 宽高
			readScreenSize(this.context);
			// cpu架构信息
			this.setCpuAbi(getCpuAbi(context));
			// androidid
			this.setAndroidId(getAndroidId(context));
			// 序列号
			this.setSerialNo(getSerialNo(context));
			// mac地址
			this.setMacAddress(getMacAddress(context));

			// CPU硬件名称
			this.setCpuHardware(PhoneUtil.getCpuHardware());
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}
}
