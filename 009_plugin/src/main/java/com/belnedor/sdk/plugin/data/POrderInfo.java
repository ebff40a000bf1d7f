/*
 * Plain holder for one order's fields, using getters and setters that store and return values
 * unchanged. It does no checks or conversions, so any value set is kept exactly as given.
 */
package com.belnedor.sdk.plugin.data;

/**
 * An order as the plug-in sends it to its server (ac=orderinfo) and then to the pay screen.
 */
public class POrderInfo {
	private String changeRate;
	private String charId;
	/**
	 * channelid and appid are ints and read 0 until set.
	 */
	private int channelid;
	private int appid;
	/**
	 * money and gold are floats, so an amount such as 0.1 is held as the nearest binary float
	 * rather than exactly.
	 */
	private float money;
	private String productId;
	private String productname;
	private String serverId;
	/**
	 * uid and cuid are separate fields; setting one never changes the other.
	 */
	private String uid;
	private String extinfo;
	private String cporderid;
	private float gold;
	private String cuid;
	/**
	 * Reference fields start as null, so a getter called before its setter returns null.
	 */
	private String orderid;

	public void setChangeRate(String changeRate) {
		this.changeRate = changeRate;
	}

	public String getCharId() {
		return charId;
	}

	public void setCharId(String charId) {
		this.charId = charId;
	}

	public int getChannelid() {
		return channelid;
	}

	public void setChannelid(int channelid) {
		this.channelid = channelid;
	}

	public int getAppid() {
		return appid;
	}

	public void setAppid(int appid) {
		this.appid = appid;
	}

	public float getMoney() {
		return money;
	}

	public void setMoney(float money) {
		this.money = money;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductname() {
		return productname;
	}

	public void setProductname(String productname) {
		this.productname = productname;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getExtinfo() {
		return extinfo;
	}

	public void setExtinfo(String extinfo) {
		this.extinfo = extinfo;
	}

	public String getCporderid() {
		return cporderid;
	}

	public void setCporderid(String cporderid) {
		this.cporderid = cporderid;
	}

	public float getGold() {
		return gold;
	}

	public void setGold(float gold) {
		this.gold = gold;
	}

	public String getCuid() {
		return cuid;
	}

	public void setCuid(String cuid) {
		this.cuid = cuid;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
}
