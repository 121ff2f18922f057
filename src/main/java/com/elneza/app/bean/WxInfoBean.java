/*
 * Holds a nickname, a head image address and a unionid as strings, each with a plain getter and
 * setter that store or return the value unchanged.
 */
package com.elneza.app.bean;

/**
 * WeChat user info answer (sns/userinfo).
 */
public class WxInfoBean {
    private String nickname;
    private String headimgurl;
    private String unionid;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }
}
