/*
 * Plain holder for a user's open id, nickname and avatar, filled through setters. All three stay
 * null until set.
 */
package com.belnedor.sdk.data;

public class UserInfo {

    private String openId;
    private String nickname;
    private String avatar;


    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
