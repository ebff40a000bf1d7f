/*
 * Holds one account's profile in memory. The constructor fixes the account name, type and state.
 * Every other field starts as an empty string or zero and changes only through its own setter.
 * Nothing here checks, loads or saves values, so the object carries whatever a caller last set.
 */
package com.belnedor.sdk.data;

public class AccountInfo {
    /**
     * String fields start empty rather than null, so reading one before its setter runs returns an
     * empty string; a setter given null still stores null.
     */
    private String account = "";
    private int type = 0;
    private int state = 0;
    private String token = "";
    private String nickname = "";
    private String email = "";
    private String phone = "";
    private int gender = 0;
    private int age = 0;
    private int coins = 0;
    private int score = 0;
    private int rank = 0;
    private int points = 0;

    /**
     * Numeric fields all default to 0, so a 0 read back cannot tell an unset value from a real
     * zero.
     */
    private int level = 0;
    private int region = 0;
    private int server = 0;
    private String extra = "";

    /**
     * type and state have no setters, so the values passed here are the only ones getType and
     * getState can ever return for this object.
     */
    public AccountInfo(String account, int type, int state) {
        this.account = account;
        this.type = type;
        this.state = state;
    }

    public int getType() {
        return this.type;
    }

    public int getState() {
        return this.state;
    }

    public String getToken() {
        return this.token;
    }

    /**
     * Stores the value as given, with no trim or format check; every setter below behaves the same
     * way.
     */
    public void setToken(String token) {
        this.token = token;
    }

    public String getNickname() {
        return this.nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getEmail() {
        return this.email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return this.phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getLevel() {
        return this.level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getGender() {
        return this.gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getAge() {
        return this.age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getCoins() {
        return this.coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public int getScore() {
        return this.score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getRank() {
        return this.rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getPoints() {
        return this.points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public int getRegion() {
        return this.region;
    }

    public void setRegion(int region) {
        this.region = region;
    }

    public int getServer() {
        return this.server;
    }

    public void setServer(int server) {
        this.server = server;
    }

    public String getExtra() {
        return this.extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
