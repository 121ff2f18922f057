/*
 * Holds an access token and an openid as strings; the underscored field name stands as written,
 * and each field has a plain getter and setter.
 */
package com.elneza.app.bean;

/**
 * WeChat OAuth access token answer (sns/oauth2/access_token).
 */
public class WxBean {
    private String access_token;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
