/*
 * Mutable record of a player's game server and role, with one setter per field and no validation.
 * Any value a caller passes, including null or an empty string, is stored and returned as given.
 */
package com.belnedor.sdk.data;

/**
 * Plain holder with no defaults. Every getter returns null, or 0 for appId, until its setter is
 * called.
 */
public class RoleInfo {
	/**
	 * The only numeric field; the server and role identifiers are kept as strings, so a value such
	 * as one with leading zeros comes back unchanged.
	 */
	private int appId;
	private String serverId;
	private String serverName;
	private String roleId;
	private String roleName;
	private String roleLevel;
	private String roleCreateTime;

	public int getAppId() {
		return appId;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	/**
	 * The role level and creation time are stored as plain strings in memory and returned as is.
	 */
	public String getRoleCreateTime() {
		return roleCreateTime;
	}

	public void setRoleCreateTime(String roleCreateTime) {
		this.roleCreateTime = roleCreateTime;
	}
}
