/*
 * Mutable holder for one room's properties. It holds an id, a status and a player count given to
 * the constructor, plus names, address, token and a set of integer game values filled in through
 * setters. Every field starts at a default (empty string, zero, or "0" for version), so a getter
 * returns null only after its setter was given null.
 */
package com.belnedor.sdk.data;

public class RoomInfo {
	/**
	 * Set only by the constructor, and no setter exists for it.
	 */
	private String roomId = "";
	private int status = 0;
	/**
	 * Set only by the constructor, so it stays at the count passed at creation.
	 */
	private int playerCount = 0;
	/**
	 * Independent of status: the constructor sets status, while state stays 0 until setState is
	 * called.
	 */
	private int state = 0;

	private String name = "";
	private String owner = "";
	private String address = "";
	private String token = "";
	private int maxPlayers = 0;

	private int gold = 0;
	private int level = 0;
	private int rank = 0;
	private int round = 0;
	private int mode = 0;
	private int readyFlag = 0;
	private int teamId = 0;
	private int seat = 0;
	private int extraFlag = 0;
	private int extraCount = 0;
	private int reward = 0;
	private int bonus = 0;

	/**
	 * Held as a string and defaults to "0", not to an empty string.
	 */
	private String version = "0";
	private String extraInfo = "";

	/**
	 * Only these three values are set here. Every other field keeps its default until its own
	 * setter is called.
	 */
	public RoomInfo(String rid, int s, int pc) {
		roomId = rid;
		status = s;
		playerCount = pc;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int s) {
		status = s;
	}

	public int getPlayerCount() {
		return playerCount;
	}

	public String getName() {
		return name;
	}

	public void setReward(int reward) {
		this.reward = reward;
	}

	public int getReward() {
		return this.reward;
	}

	public void setBonus(int bonus)
	{
		this.bonus = bonus;
	}

	public int getBonus()
	{
		return this.bonus;
	}


	public void setVersion(String v)
	{
		this.version = v;
	}

	public String getVersion()
	{
		return this.version;
	}

	public void setName(String n) {
		name = n;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String o) {
		owner = o;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String a) {
		address = a;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String t) {
		token = t;
	}

	public int getState() {
		return state;
	}

	public void setState(int s) {
		state = s;
	}

	public void setMaxPlayers(int mp) {
		maxPlayers = mp;
	}

	public int getGold() {
		return gold;
	}

	public void setGold(int gold) {
		this.gold = gold;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public int getRound() {
		return round;
	}

	public void setRound(int round) {
		this.round = round;
	}

	public int getMode() {
		return mode;
	}

	public int getTeamId() {
		return teamId;
	}

	public int getSeat() {
		return seat;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setReadyFlag(int rf) {
		readyFlag = rf;
	}

	public void setTeamId(int tid) {
		teamId = tid;
	}

	public void setSeat(int seat) {
		this.seat = seat;
	}

	public void setExtraFlag(int extraFlag) {
		this.extraFlag = extraFlag;
	}

	public void setExtraCount(int extraCount) {
		this.extraCount = extraCount;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}
}
