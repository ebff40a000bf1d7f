/*
 * Mutable settings object built once with the app id and channel, then filled field by field
 * through setters as server replies arrive; readers such as the login handler branch on its int
 * flags. Every field starts non-null, so a value that was never set reads as 0 or an empty string
 * instead of throwing. The two static lists are separate from the instance state: each call
 * returns a fresh dialing-code table, with names and codes matched by index.
 */
package com.belnedor.sdk.data;

import java.util.ArrayList;

/**
 * The SDK's config: the app id (the game id, which a room's game may set) and the channel (coop
 * id) given at construction, the values of the init reply (getloginkey), of the login reply and
 * a room's stake (playamount), each under its JSON key's name. The optional fields start as "" or
 * 0 rather than null. The name has no getter.
 */
public class ConfigInfo {
	private String	name 		= "";
	/**
	 * The one constructor value that can change later, through setAppId.
	 */
	private int 	appId 		= 0;
	private int 	coopId 		= 0;
	private String 	sinaAppId 		= "";
	
	/**
	 * The Weibo (sina) and QQ id and secret strings are plain holders; nothing here checks their
	 * format or whether a pair is complete.
	 */
	private String  sinaAppSecret 		= "";
	private String  qqAppId 		= "";
	private String  qqAppSecret 		= "";
	
	/**
	 * The int flags all default to 0; what a non-zero value means is decided by the code that
	 * reads them.
	 */
	private int thirdStatus 			= 0;
	private int qqLogin 			= 0;
	private int weiboLogin 			= 0;
	private int weixinLogin 			= 0;
	private int bbs 			= 0;
	private int moreApp 			= 0;
	private int manage 		= 0;
	private int paylog 			= 0;
	/**
	 * pack and the three close flags have plain getters and setters with no range check, so any
	 * int a caller sets is returned as is.
	 */
	private int pack 			= 0;
	private int closeReg 			= 0;
	private int closeLogin 			= 0;
	private int closePay 			= 0;
	/**
	 * LoginHandler2 opens the account security panel when this is 0 and no no-tips value is
	 * stored.
	 */
	private int isCheck 			= 0;
	private int oneRegister 			= 0;
	private int phoneRegister 			= 0;
	/**
	 * LoginHandler2 reads this together with isOpenShiming: with isShiming 0, an isOpenShiming of
	 * 2 opens the security panel and 1 does not, unless isCheck is 0.
	 */
	private int isShiming 			= 0;
	private int isOpenShiming 		= 0;
	private String kefu			= "";
	private int cashierState = 0;
	private int payLock = 0;
	/**
	 * Kept as a string; no parsing or range check happens here.
	 */
	private String playAmount = "";
	private String noticeUrl = "";
	private String useUnionId = "";
	private int loginStatus = 0;
	private int showIpStatus = 0;
	private int serverCount = 0;
	
	
	/**
	 * Name and coop id can only be set here; there are no setters for them.
	 */
	public ConfigInfo(String name, int appId, int coopId) {
		super();
		this.name = name;
		this.appId = appId;
		this.coopId = coopId;
	}

	public int getAppId() {
		return appId;
	}

	/**
	 * Replaces the id passed to the constructor; getAppId returns the new value from then on.
	 */
	public void setAppId(int appId) {
		this.appId = appId;
	}

	public int getCoopId() {
		return coopId;
	}

	public String getNoticeUrl() {
		return noticeUrl;
	}

	public void setNoticeUrl(String noticeUrl) {
		this.noticeUrl = noticeUrl;
	}

	/** Never set: no reply carries it. */
	public String getUseUnionId() {
		return useUnionId;
	}

	public String getPlayAmount() {
		return playAmount;
	}

	public void setPlayAmount(String playAmount) {
		this.playAmount = playAmount;
	}

	/** Never set: no reply carries them. */
	public int getLoginStatus() {
		return loginStatus;
	}

	public int getShowIpStatus() {
		return showIpStatus;
	}

	public int getServerCount() {
		return serverCount;
	}

	public int getThirdStatus() {
		return thirdStatus;
	}

	public int getOneRegister() {
		return oneRegister;
	}

	public int getCashierState() {
		return cashierState;
	}

	public void setCashierState(int cashierState) {
		this.cashierState = cashierState;
	}

	/** Never set: no reply carries it. */
	public int getPayLock() {
		return payLock;
	}

	
	
	public String getSinaAppId() {
		return sinaAppId;
	}

	public void setIsShiming(int isShiming) {
		this.isShiming = isShiming;
	}

	public int getIsShiming() {
		return isShiming;
	}

	public void setIsOpenShiming(int isOpenShiming) {
		this.isOpenShiming = isOpenShiming;
	}

	public int getIsOpenShiming() {
		return isOpenShiming;
	}

	public void setSinaAppId(String sinaAppId) {
		this.sinaAppId = sinaAppId;
	}

	public String getSinaAppSecret() {
		return sinaAppSecret;
	}

	public void setSinaAppSecret(String sinaAppSecret) {
		this.sinaAppSecret = sinaAppSecret;
	}

	public String getQqAppId() {
		return qqAppId;
	}

	public void setQqAppId(String qqAppId) {
		this.qqAppId = qqAppId;
	}

	public String getQqAppSecret() {
		return qqAppSecret;
	}

	public void setQqAppSecret(String qqAppSecret) {
		this.qqAppSecret = qqAppSecret;
	}

	public int getIsCheck() {
		return isCheck;
	}

	public void setIsCheck(int isCheck) {
		this.isCheck = isCheck;
	}

	public void setThirdStatus(int thirdStatus) {
		this.thirdStatus = thirdStatus;
	}

	public int getQqLogin() {
		return qqLogin;
	}

	public void setQqLogin(int qqLogin) {
		this.qqLogin = qqLogin;
	}

	public int getWeiboLogin() {
		return weiboLogin;
	}

	public void setWeiboLogin(int weiboLogin) {
		this.weiboLogin = weiboLogin;
	}

	public int getWeixinLogin() {
		return weixinLogin;
	}

	public void setWeixinLogin(int weixinLogin) {
		this.weixinLogin = weixinLogin;
	}

	public int getBbs() {
		return bbs;
	}

	public void setBbs(int bbs) {
		this.bbs = bbs;
	}

	public int getMoreApp() {
		return moreApp;
	}

	public void setMoreApp(int moreApp) {
		this.moreApp = moreApp;
	}

	public int getManage() {
		return manage;
	}

	public void setManage(int manage) {
		this.manage = manage;
	}

	public int getPaylog() {
		return paylog;
	}

	public void setPaylog(int paylog) {
		this.paylog = paylog;
	}
	
	
	
	public int getPack() {
		return pack;
	}

	public int getCloseReg() {
		return closeReg;
	}

	public int getCloseLogin() {
		return closeLogin;
	}

	public int getClosePay() {
		return closePay;
	}

	public void setPack(int pack) {
		this.pack = pack;
	}

	public void setCloseReg(int closeReg) {
		this.closeReg = closeReg;
	}

	public void setCloseLogin(int closeLogin) {
		this.closeLogin = closeLogin;
	}

	public void setClosePay(int closePay) {
		this.closePay = closePay;
	}

	public void setOneRegister(int oneRegister) {
		this.oneRegister = oneRegister;
	}

	public int getPhoneRegister() {
		return phoneRegister;
	}

	public void setPhoneRegister(int phoneRegister) {
		this.phoneRegister = phoneRegister;
	}

	public String getKefu() {
		return kefu;
	}

	public void setKefu(String kefu) {
		this.kefu = kefu;
	}

	/**
	 * Returns a new raw list on every call, so callers may modify it without affecting later
	 * calls.
	 */
	public static final ArrayList getAreaNames() {
	    // A raw ArrayList, so callers get Object elements and must cast each one to String.
	    ArrayList descriptions = new ArrayList();
	    
	    // Both lists are parallel by index: entry i here is the name for the dialing code at index
	    // i of getAreaCodes(). Adding, removing or reordering an entry in one list without the
	    // other pairs names with the wrong codes.
	    descriptions.add("台湾"); // +886
	    descriptions.add("大陆"); // +86
	    
	    return descriptions;
	}
	
	/**
	 * Dialing codes without the leading "+", in the same order as getAreaNames().
	 */
	public static final ArrayList getAreaCodes() {
	    // Also built fresh on each call, so changing a returned list never alters the table
	    // itself.
	    ArrayList areaCodes = new ArrayList();
	    
	    // Index 0 here pairs with index 0 of getAreaNames: prefixing "+" gives "+886" for "台湾".
	    areaCodes.add("886"); // +886
	    areaCodes.add("86"); // +86
	    
	    return areaCodes;
	}
	
}
