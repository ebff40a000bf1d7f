/*
 * Plain holder for one role's fields, with a getter and a setter for each that store and return
 * the value unchanged.
 */
package com.belnedor.sdk.plugin.data;

/**
 * A role as the plug-in reports it to its server (ac=roleinfo).
 */
public class PRoleInfo {
	private String serverid;
	private String servername;
	private String roleid;
	private String rolename;
	/**
	 * Level and creation time are strings, so no number or date format is imposed here.
	 */
	private String rolelevel;
	private String rolectime;
	private String uid;
	private String cuid;
	/**
	 * appid and channelid are ints that read 0 until set, while every String field reads null
	 * until set.
	 */
	private int appid;
	private int channelid;

	public String getServerid() {
		return serverid;
	}

	public void setServerid(String serverid) {
		this.serverid = serverid;
	}

	public String getServername() {
		return servername;
	}

	public void setServername(String servername) {
		this.servername = servername;
	}

	public String getRoleid() {
		return roleid;
	}

	public void setRoleid(String roleid) {
		this.roleid = roleid;
	}

	public String getRolename() {
		return rolename;
	}

	public void setRolename(String rolename) {
		this.rolename = rolename;
	}

	public String getRolelevel() {
		return rolelevel;
	}

	public void setRolelevel(String rolelevel) {
		this.rolelevel = rolelevel;
	}

	public String getRolectime() {
		return rolectime;
	}

	public void setRolectime(String rolectime) {
		this.rolectime = rolectime;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getCuid() {
		return cuid;
	}

	public void setCuid(String cuid) {
		this.cuid = cuid;
	}

	public int getAppid() {
		return appid;
	}

	public void setAppid(int appid) {
		this.appid = appid;
	}

	public int getChannelid() {
		return channelid;
	}

	public void setChannelid(int channelid) {
		this.channelid = channelid;
	}
}
