/*
 * Carries per-app and per-device configuration (ids, device strings, game service URL) in instance
 * fields set by the constructor or setters. It also holds one static API domain that the static
 * URL builders read. All endpoint URLs come from that domain, so they change as soon as any
 * instance's constructor or setAPI_DOMAIN runs.
 */
package com.belnedor.sdk.plugin.data;

public class PConfigInfo {
	private String URL_GAMESERVICE = "";

	private int APPID=0;
	private int COOPID=0;
	private int CHANNELID=0;
	private String IMEI="";
	private String IMSI="";
	private String MODEL="";
	private String VERSION="";
	private int ISCHECK=0;

	// Shared by all instances; set by the most recent constructor call or setter
	private static String API_DOMAIN = "";
	
	/**
	 * ISCHECK is not a parameter, so it stays 0 until setISCHECK is called.
	 */
	public PConfigInfo(String uRL_GAMESERVICE, int aPPID, int cOOPID,
			int cHANNELID, String iMEI, String iMSI, String mODEL,
			String vERSION, String api_domain) {
		super();
		URL_GAMESERVICE = uRL_GAMESERVICE;
		APPID = aPPID;
		COOPID = cOOPID;
		CHANNELID = cHANNELID;
		IMEI = iMEI;
		IMSI = iMSI;
		MODEL = mODEL;
		VERSION = vERSION;
       // Overwrites the domain seen by every instance and every static URL getter, not only this
       // object.
       API_DOMAIN = api_domain;
	}
	public String getURL_GAMESERVICE() {
		return URL_GAMESERVICE;
	}
	public void setURL_GAMESERVICE(String uRL_GAMESERVICE) {
		URL_GAMESERVICE = uRL_GAMESERVICE;
	}
	public int getAPPID() {
		return APPID;
	}
	public void setAPPID(int aPPID) {
		APPID = aPPID;
	}
	public int getCOOPID() {
		return COOPID;
	}
	public void setCOOPID(int cOOPID) {
		COOPID = cOOPID;
	}
	public int getCHANNELID() {
		return CHANNELID;
	}
	public void setCHANNELID(int cHANNELID) {
		CHANNELID = cHANNELID;
	}
	public String getIMEI() {
		return IMEI;
	}
	public void setIMEI(String iMEI) {
		IMEI = iMEI;
	}
	public String getIMSI() {
		return IMSI;
	}
	public void setIMSI(String iMSI) {
		IMSI = iMSI;
	}
	public String getMODEL() {
		return MODEL;
	}
	public void setMODEL(String mODEL) {
		MODEL = mODEL;
	}
	public String getVERSION() {
		return VERSION;
	}
	public void setVERSION(String vERSION) {
		VERSION = vERSION;
	}
	public int getISCHECK() {
		return ISCHECK;
	}
	public void setISCHECK(int iSCHECK) {
		ISCHECK = iSCHECK;
	}
	/**
	 * Reads the static field, so all instances return the same value.
	 */
	public String getAPI_DOMAIN() {
		return API_DOMAIN;
	}
	public void setAPI_DOMAIN(String aPI_DOMAIN) {
		API_DOMAIN = aPI_DOMAIN;
	}
	/**
	 * Nine getters, from order through server, return this identical address; only the server list
	 * family adds query parameters.
	 */
	public static String getOrderUrl(){
		return "https://"+API_DOMAIN +"/sdk.php";
	}
	public static String getNotifyUrl(){
		return "https://"+API_DOMAIN+"/sdk.php";
	}
	public static String getLogininfoUrl(){
		return "https://"+API_DOMAIN+"/sdk.php";
	}
	public static String getRoleUrl(){
		return "https://"+API_DOMAIN+"/sdk.php";
	}
	public static String getInitUrl(){
		return "https://"+API_DOMAIN+"/sdk.php";
	}
	public static String getCheckLoginPayUrl(){
		return "https://"+API_DOMAIN+"/sdk.php";
	}
	public static String getCheckLoginSessionUrl(){
		return "https://"+API_DOMAIN+"/sdk.php";
	}
	public static String getExitUrl(){
		return "https://"+API_DOMAIN+"/sdk.php";
	}
	public static String getServerUrl(){
		return "https://"+API_DOMAIN+"/sdk.php";
	}
	
	public static String getServerListUrl(){
		// Uses the "?" that starts the query, so the derived getters below append further
		// parameters with "&".
		return "https://"+API_DOMAIN+"/sdk.php?ac=server";
	}
	public static String getLastServerUrl(){
		return getServerListUrl()+"&op=recommend";
	}
	public static String getSaveServerUrl(){
		return getServerListUrl()+"&op=last";
	}
	
	
	
}
