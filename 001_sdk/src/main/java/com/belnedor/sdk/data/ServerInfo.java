package com.belnedor.sdk.data;

/**
 * Plain holder with no defaults. Every getter returns null, or 0 for serverId, until its setter is
 * called.
 */
public class ServerInfo {
	private int serverId;
	private String host;
	private String name;
	private String url;
	private String path;
	private String key;
	private String secret;

	public int getServerId() {
		return serverId;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * The key and secret are stored as plain strings in memory and returned as is.
	 */
	public String getSecret() {
		return secret;
	}

	public void setSecret(String secret) {
		this.secret = secret;
	}
}
