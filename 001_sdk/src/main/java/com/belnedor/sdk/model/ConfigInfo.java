/*
 * Mutable three-field bean with no constructor logic; nothing validates the values, so whatever
 * the parser stores, including null, comes back unchanged from the getters.
 */
package com.belnedor.sdk.model;

/**
 * The parse result of a room reply (Utils.parseHttpResult): the reply's status in gameId, its content in
 * name and its msg in url.
 */
public class ConfigInfo {
	private int gameId;
	private String name;
	private String url;

	public int getGameId() {
		return gameId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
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
}
