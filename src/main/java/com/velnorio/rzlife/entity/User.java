/*
 * Holds the signed-in user as a fastjson bean: the int uid, the token string, and the display name
 * and avatar strings.
 */
package com.velnorio.rzlife.entity;

/**
 * 登录用户.
 */
public class User extends Entity {
    private int uid;// int 用户id
    /**
     * token is a plain String with no handling here, and it is null when the response lacks it.
     */
    private String token;// string 登录令牌
    private String display_name;// string 昵称
    private String avatar;// string 头像

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
